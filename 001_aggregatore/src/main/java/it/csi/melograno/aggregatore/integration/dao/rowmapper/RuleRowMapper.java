/*
 * Maps one result-set row to a RuleRow holding a rule id, rule name, end point and the code of the
 * template it belongs to, read by RuleAlias column names.
 */
package it.csi.melograno.aggregatore.integration.dao.rowmapper;

import it.csi.melograno.aggregatore.integration.dao.alias.RuleAlias;
import it.csi.melograno.aggregatore.integration.dao.row.RuleRow;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class RuleRowMapper extends AggregatoreRowMapper implements ParameterizedRowMapper<RuleRow> {

	private static final String CLASS_NAME = "RuleRowMapper";
	
	@Override
	public RuleRow mapRow(ResultSet rs, int rownum) throws SQLException {
		String logprefix = "[" + CLASS_NAME + "::mapRow] ";
		logger.debug(logprefix + "BEGIN"); // LOGGING
		logger.info(logprefix + "rownum:"+rownum);
		
		// Only the rule id goes through the NULL check; the three strings are passed on as the
		// driver returns them, null included.
		RuleRow row = new RuleRow(
			getInt(rs, RuleAlias.RULE_ID.fieldName()), 
			getString(rs, RuleAlias.RULE_NAME.fieldName()),
			getString(rs, RuleAlias.END_POINT.fieldName()),
			getString(rs, RuleAlias.TEMPLATE_CODE_FK.fieldName())
		);
		
		logger.debug(logprefix + "END"); // LOGGING
		return row;
	}

}

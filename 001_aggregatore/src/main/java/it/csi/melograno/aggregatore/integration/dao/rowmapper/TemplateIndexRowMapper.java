/*
 * Maps one result-set row to a TemplateIndexRow: index id, template key, an XPath id with its
 * query and parent id, two descriptions and three rule texts, read by TemplateIndexAlias column
 * names. Unlike the other mappers here it writes no log lines.
 */
package it.csi.melograno.aggregatore.integration.dao.rowmapper;

import it.csi.melograno.aggregatore.integration.dao.alias.TemplateIndexAlias;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateIndexRow;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class TemplateIndexRowMapper extends AggregatoreRowMapper implements ParameterizedRowMapper<TemplateIndexRow> {

	private static final String CLASS_NAME = "TemplateIndexRowMapper";
	@Override
	public TemplateIndexRow mapRow(ResultSet rs, int rownum) throws SQLException {
		
		// A NULL parent XPath id reaches the row as null, not 0, since getInt checks wasNull; the
		// same holds for the other three ids.
		TemplateIndexRow row = new TemplateIndexRow(
			getInt(rs, TemplateIndexAlias.INDEX_ID.fieldName()), 
			getInt(rs, TemplateIndexAlias.TEMPLATE_FK.fieldName()),
			getInt(rs, TemplateIndexAlias.XPATH_ID.fieldName()),
			getString(rs, TemplateIndexAlias.XPATH_QUERY.fieldName()),
			getInt(rs, TemplateIndexAlias.XPATH_PARENT_ID.fieldName()),
			getString(rs, TemplateIndexAlias.DESCRIPTION1.fieldName()),
			getString(rs, TemplateIndexAlias.DESCRIPTION2.fieldName()),
			
			getString(rs, TemplateIndexAlias.INDEX_RULES.fieldName()),
			getString(rs, TemplateIndexAlias.MODEL_VALIDATION_RULES_PAGE.fieldName()),
			getString(rs, TemplateIndexAlias.COMMAND_VALIDATION_RULE_PAGE.fieldName())
		);
		
		return row;
	}

}

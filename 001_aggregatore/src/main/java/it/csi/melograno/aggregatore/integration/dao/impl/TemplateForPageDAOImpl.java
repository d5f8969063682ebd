/*
 * Reads one template-for-page row matching a template code and an XPath query. lookup builds a
 * select over the alias set from getTableAlias and adds three AND-joined conditions: the code, the
 * XPath query, and a column-to-column match of the template index's template foreign key against
 * the template id.
 */
package it.csi.melograno.aggregatore.integration.dao.impl;

import it.csi.melograno.aggregatore.exception.AggregatoreDAOException;
import it.csi.melograno.aggregatore.integration.dao.TemplateForPageDAO;
import it.csi.melograno.aggregatore.integration.dao.alias.TableAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TemplateAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TemplateForPageAlias;
import it.csi.melograno.aggregatore.integration.dao.alias.TemplateIndexAlias;
import it.csi.melograno.aggregatore.integration.dao.row.TemplateForPageRow;
import it.csi.melograno.aggregatore.integration.dao.rowmapper.TemplateForPageRowMapper;
import it.csi.melograno.aggregatore.integration.dao.util.AggregatoreMapSqlParameterSource;

import org.springframework.dao.IncorrectResultSizeDataAccessException;

public class TemplateForPageDAOImpl extends AggregatoreDAO implements
		TemplateForPageDAO {

	private static final String CLASS_NAME = "TemplateDAOImpl";


	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.TemplateForPageDAO#lookup(java.lang.String, java.lang.String)
	 */
	@Override
	public TemplateForPageRow lookup(String templateCode, String xpathQuery)
			throws AggregatoreDAOException {
		final String logprefix = "[" + CLASS_NAME
				+ "::lookup(templateCode:" + templateCode + ", xpathQuery:" + xpathQuery + ")] ";
		logger.debug(logprefix + "BEGIN");
		StringBuffer query = buildSelect(new StringBuffer());
		query.append(" WHERE ").append(
				TemplateForPageAlias.TEMPLATE_CODE.clause());
		query.append(" AND ").append(TemplateIndexAlias.XPATH_QUERY.clause());
		// This condition compares two columns and binds no parameter, so it acts as the join
		// between template index rows and template rows.
		query.append(" AND ").append(
				TemplateIndexAlias.TEMPLATE_FK.fieldName() + " = "
						+ TemplateAlias.TEMPLATE_ID.fieldName());
		AggregatoreMapSqlParameterSource params = new AggregatoreMapSqlParameterSource();
		// The code is bound under TemplateAlias's field name and the XPath under
		// TemplateIndexAlias's, so the placeholders written by the two clause() calls above must
		// carry exactly those names.
		params.addValue(TemplateAlias.TEMPLATE_CODE.fieldName(), templateCode);
		params.addValue(TemplateIndexAlias.XPATH_QUERY.fieldName(), xpathQuery);

		TemplateForPageRow row = null;
		try {
			// Zero matches also raise a subclass of the caught exception, so missing and duplicate
			// matches both become AggregatoreDAOException.
			row = (TemplateForPageRow) namedJdbcTemplate.queryForObject(query.toString(), params,
					new TemplateForPageRowMapper());
		} catch (IncorrectResultSizeDataAccessException x) {
			throw new AggregatoreDAOException(
					"TemplateForPageDAO Numero di risultati della lookup maggiore di 1.",
					x);
		}
		logger.debug(logprefix + "END");
		return row;
	}

	/* (non-Javadoc)
	 * @see it.csi.melograno.aggregatore.integration.dao.impl.AggregatoreDAO#getTableAlias()
	 */
	@Override
	protected TableAlias[] getTableAlias() {
		return TemplateForPageAlias.values();
	}
	
	

}

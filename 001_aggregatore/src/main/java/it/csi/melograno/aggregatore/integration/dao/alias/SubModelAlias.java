/*
 * Describes the columns of the sub-model table as TableAlias constants. Each one gives the column
 * name, an equality condition on a named parameter of the same name, and the expression that
 * supplies the column's value. getTableName resolves the table name at run time from the DAO bean
 * in the Spring application context, instead of holding it as a constant.
 */
package it.csi.melograno.aggregatore.integration.dao.alias;

import it.csi.melograno.aggregatore.business.ContextProvider;
import it.csi.melograno.aggregatore.integration.dao.impl.SubModelDAOImpl;
import it.csi.melograno.aggregatore.util.Constants;

/**
 * Alias per l'entità {@link SubModelRow}.
 * 
 */
public enum SubModelAlias implements TableAlias, Constants {
    SUBMODEL_ID("submodel_id", "submodel_id = :submodel_id", ":submodel_id"),
    MODEL_ID("model_id", "model_id = :model_id", ":model_id"),
    MODEL_PROGR("model_progr", "model_progr = :model_progr", ":model_progr"),
    TEMPLATE_CODE_FK("template_code_fk", "template_code_fk = :template_code_fk", ":template_code_fk"),
    USER_ID("user_id", "user_id = :user_id", ":user_id"),
    XML_TYPE("xml_type", "xml_type = :xml_type", ":xml_type"),   
    POSIZIONE("posizione", "posizione = :posizione", ":posizione"),
    /**
     * The XML column is written and compared through XMLPARSE(DOCUMENT ...). The bound text must
     * therefore be one complete, well-formed XML document, or the database rejects the statement.
     */
    SERIALIZED_MODEL("serialized_model", "serialized_model = XMLPARSE(DOCUMENT :serialized_model)", 
            "XMLPARSE(DOCUMENT :serialized_model)"),
    MODEL_LAST_UPDATE("model_last_update", "model_last_update = :model_last_update", ":model_last_update");

    /**
     * Il nome del campo cui fa riferimento l'alias.
     */
    private String fieldName;

    /**
     * La clausola contente il nome del parametro da interpolare.
     */
    private String clause;

    /**
     * il valore del parametro da interpolare
     */
    private String value;

    private SubModelAlias(String fieldName, String statement, String value) {
        this.fieldName = fieldName;
        this.clause = statement;
        this.value = value;
    }

    @Override
    public String fieldName() {
        return fieldName;
    }

    @Override
    public String clause() {
        return clause;
    }

    @Override
    public String value() {
        return value;
    }

    public static String getTableName() {
        // Works only once the application context is set up. The bean registered under
        // SPRINGBEAN_SUBMODELDAO_ID must be a SubModelDAOImpl, or the cast throws
        // ClassCastException.
        SubModelDAOImpl dao = (SubModelDAOImpl) ContextProvider.getApplicationContext().getBean(SPRINGBEAN_SUBMODELDAO_ID);
        return dao.getTableName();
    }

}

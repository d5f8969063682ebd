/*
 * Holds the shared constants: the application code, the Spring context path and bean ids, reserved
 * model variable names and markers, a length limit, and short status and role codes.
 */
package it.csi.melograno.aggregatore.util;

public interface Constants {

	/**
	 * Also names every stopwatch that AggregatoreNamedParameterJdbcTemplate.startStopwatch
	 * creates.
	 */
	public final static String APPLICATION_CODE = "aggregatore";
	public final static String SPRINGCONTEXT_PATH = "META-INF/aggregatoreContext.xml";

	public final static String SPRINGBEAN_AGGREGATORECONFIG_ID = "aggregatoreConfig";
	public final static String SPRINGBEAN_AGGREGATORE_ID = "aggregatore";
	public final static String SPRINGBEAN_DATASOURCE_ID = "aggregatoreDataSource";

	public final static String SPRINGBEAN_MODELDAO_ID = "modelDAO";
	public final static String SPRINGBEAN_RULEDAO_ID = "ruleDAO";
	public final static String SPRINGBEAN_SUBMODELDAO_ID = "subModelDAO";

	/**
	 * AggregatoreConfig's constructor uses this as the default loggerName, so loggers built from
	 * the config are named "aggregatore..." until setLoggerName changes it.
	 */
	public final static String TEMPORARY_LOGGERNAME = "aggregatore";
	public final static String MODELPARAM_PREFIX = "_";
	public final static String COMMAND_SUFFIX = "Command";
	public final static String IS_INDEXITEM_ENABLED_VARNAME = "_isIndexItemEnabled";
	public final static String OUTCOME_VARNAME = "_outcome";
	/**
	 * ModelConverter.seekAndDestroy removes, at any depth, every map entry and list item whose
	 * value equals this string.
	 */
	public final static String DELETED_MARKER = "DELETED";
	public final static String REPLACED_MARKER = "REPLACED";
	/**
	 * Fields in an interface are implicitly public, static and final, so the modifiers written
	 * here change nothing.
	 */
	public final static int MAX_STRVALUE_LENGTH = 100;

	public final static String SEPARATOR_TEMPLATECODE_XPATHQUERY = "((()))";
	public final static String IS_SPITTED_VAL = "si";
	public final static String IS_BEANSHELL_OUTSIDE_FREEMARKER = "IS_BEANSHELL_OUTSIDE_FREEMARKER";

	public final static String FTL_CONTEXT_ENV_KEY = "context";
	public final static String FTL_MODEL_ENV_KEY = "model";

	public final static String PRESENTAZIONE = "presentazione";
	public final static String ISTRUTTORIA = "istruttoria";
	public final static String CONTENUTI = "contenuti";

	public final static String BOZZA = "BZ";
	public final static String VALIDATA_OK = "OK";
	public final static String VERIFICATA_CON_ERRORI_KO = "KO";
	public final static String VALIDATA_CON_SEGNALAZIONI_OW = "OW";

	public final static String PRESA_IN_CARICO = "PC";

	public final static String PRESA_IN_CARICO_MODIFICATA_E_NON_VERIFICATA_NV = "NV";
	public final static String PRESA_IN_CARICO_VERIFICATA_CON_ERRRORI_ER = "ER";

	public final static String ISTRUITA = "IS";

	public final static String FLAIDOOR_ROLE_FUNZ_INTERESSATO = "FUNZIONARIO_INTERESSATO";
	public final static String FLAIDOOR_ROLE_FUNZ_ISTRAMM = "ISTRUTTORE_AMMINISTRATIVO";
	public final static String FLAIDOOR_ROLE_FUNZ_MASTER = "FUNZIONARIO_MASTER_REGIONE";

	public static final String ID_DOMANDA_KEY = "_domanda.numeroDomanda";


}

/*
 * Supplies a page, its parent section and that section's directive for the javaengine framework to
 * drive when a test template runs the class. Each level builds the next one on request (page to
 * Sezione to Direttiva), passing the same context, namespace and model. The page and the directive
 * both validate "_nome": the page puts a field message into getMessages, while the directive
 * returns an AGGR_messageValidationError message. The page's index status also depends on "_nome".
 * The directive adds a configuration entry and a submodel position query.
 */
package it.csi.melograno.aggregatore.business;

import freemarker.core.Environment.Namespace;

import it.csi.melograno.aggregatore.business.javaengine.commonality.CommonInfo;
import it.csi.melograno.aggregatore.business.javaengine.commonality.Commonality;
import it.csi.melograno.aggregatore.business.javaengine.commonality.CommonalityMessage;
import it.csi.melograno.aggregatore.business.javaengine.commonality.IndexStatus;
import it.csi.melograno.aggregatore.business.javaengine.progetti.AbstractDirettiva;
import it.csi.melograno.aggregatore.business.javaengine.progetti.AbstractSection;
import it.csi.melograno.aggregatore.business.javaengine.progetti.AbstractSectionPage;
import it.csi.melograno.aggregatore.business.javaengine.progetti.SectionPageInput;
import it.csi.melograno.aggregatore.business.javaengine.progetti.SubModelIndexQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * Pagina javaengine scritta come la scriverebbe un'applicazione (usata dai template di prova con !RUNCLASS!:).
 */
public class TestPagina extends AbstractSectionPage {

	public TestPagina(TreeMap<String, Object> context, Namespace namespace, TreeMap<String, Object> model) {
		super(context, namespace, model);
	}

	@Override
	public AbstractSection getParentSection() {
		// A new Sezione is built on every call, sharing this page's context, namespace and model.
		return new Sezione(context, namespace, model);
	}

	@Override
	protected void initConfigurations() {
	}

	/**
	 * Puts the variable "paginaJava" into the FreeMarker namespace so that the template can print
	 * it.
	 */
	@Override
	protected void customInitializeData() {
		namespace.put("paginaJava", "Pagina dalla classe Java");
	}

	@Override
	protected CommonInfo createCommonInfo() {
		return new CommonInfo();
	}

	@Override
	public String getReloadCommandLabel() {
		return null;
	}

	@Override
	protected void customInitializeCommand(String commandLabel) {
	}

	@Override
	public void postModelValidate(CommonInfo commonInfo, List<CommonalityMessage> listMessages) {
		// Only a missing or null value counts as absent; an empty string passes.
		if (model.get("_nome") == null) {
			// Messages are keyed by field name and hold a mutable list, so later steps can add to
			// it.
			getMessages().put("_nome", new ArrayList<String>(Arrays.asList("Nome obbligatorio (Java)")));
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public Class<Commonality>[] getCommonalities() {
		// The page declares no commonalities; a raw array is needed for the generic type, hence
		// the unchecked warning.
		return new Class[0];
	}

	@Override
	public IndexStatus getInternalIndexStatus(CommonInfo commonInfo) {
		// The first argument is true only when "_nome" is set.
		return new IndexStatus(model.get("_nome") != null, "TERMINATED");
	}

	@Override
	public SectionPageInput getInput() {
		return new SectionPageInput() {
		};
	}

	public static class Sezione extends AbstractSection {

		public Sezione(TreeMap<String, Object> context, Namespace namespace, TreeMap<String, Object> model) {
			super(context, namespace, model);
		}

		@Override
		public AbstractDirettiva getDirettiva() {
			return new Direttiva(context, namespace, model);
		}

		@Override
		public void commandValidate() {
		}

		@Override
		public void initConfigurations() {
		}

		@Override
		public IndexStatus getInternalIndexStatus(CommonInfo commonInfo) {
			// The section always reports true, with a null second argument.
			return new IndexStatus(true, null);
		}

		@Override
		public SectionPageInput getInput() {
			return new SectionPageInput() {
			};
		}

		@Override
		protected CommonInfo createCommonInfo() {
			return new CommonInfo();
		}
	}

	public static class Direttiva extends AbstractDirettiva {

		public Direttiva(TreeMap<String, Object> context, Namespace namespace, TreeMap<String, Object> model) {
			super(context, namespace, model);
		}

		@Override
		public List<CommonalityMessage> globalValidate(CommonInfo commonInfo) {
			List<CommonalityMessage> messages = new ArrayList<CommonalityMessage>();
			if (model.get("_nome") == null) {
				// The message is returned in the list, not put into the model's messages.
				addMessage(messages, "AGGR_messageValidationError", "Nome mancante (Java)");
			}
			return messages;
		}

		@Override
		public SectionPageInput getInput() {
			return new SectionPageInput() {
			};
		}

		@Override
		public void commandValidate() {
		}

		@Override
		protected CommonInfo createCommonInfo() {
			return new CommonInfo();
		}

		@Override
		public void initConfigurations() {
			// Fills the configuration map that the framework gives the directive.
			configuration.put("titolo", "Titolo da configurazione");
		}

		@Override
		public SubModelIndexQuery getSubModelIndexQuery(String name) {
			// Gives the next position for the model: the highest stored one plus 1, or 1 when
			// there are none. For name "figli" the target key is "_s_figli[0].posizione".
			return new SubModelIndexQuery("SELECT COALESCE(MAX(posizione), 0) + 1 FROM aggr_t_submodel WHERE model_id = :idDomanda", true,
					"_s_" + name + "[0].posizione");
		}
	}
}

/*
 * Base for a section that reports its index status and shares its configuration with the directive
 * returned by getDirettiva. The constructor stores context, namespace and model, obtains the
 * directive, then calls initConfigurations, so both abstract methods run before any subclass field
 * initializers. getIndexStatus maps request, session, model, configuration and context into the
 * subclass input and then asks the subclass for the status.
 */
package it.csi.melograno.aggregatore.business.javaengine.progetti;

import freemarker.core.Environment.Namespace;

import it.csi.melograno.aggregatore.business.javaengine.commonality.CommonInfo;
import it.csi.melograno.aggregatore.business.javaengine.commonality.CommonalityException;
import it.csi.melograno.aggregatore.business.javaengine.commonality.IndexStatus;
import it.csi.melograno.aggregatore.business.javaengine.commonality.IndexStatusProvider;
import it.csi.melograno.aggregatore.business.javaengine.commonality.ParamMapper;

import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public abstract class AbstractSection implements IndexStatusProvider {

	protected TreeMap<String, Object> context;
	protected Namespace namespace;
	protected TreeMap<String, Object> model;

	protected AbstractDirettiva direttiva;
	
	public abstract AbstractDirettiva getDirettiva();
	
	public AbstractSection(TreeMap<String, Object> context, Namespace namespace, TreeMap<String, Object> model) {
		this.context = context;
		this.namespace = namespace;
		this.model = model;
		// Must come before initConfigurations and any getConfiguration call, since
		// getConfiguration dereferences direttiva.
		direttiva = getDirettiva();
		initConfigurations();
	}

	public abstract void commandValidate();

	public abstract void initConfigurations();

	public abstract IndexStatus getInternalIndexStatus(CommonInfo commonInfo) throws CommonalityException;

	public abstract SectionPageInput getInput();

	protected abstract CommonInfo createCommonInfo();

	@Override
	public IndexStatus getIndexStatus() throws CommonalityException {
		HttpServletRequest request = ServletActionContext.getRequest();
		HttpSession session = ServletActionContext.getRequest().getSession();
		// The CommonInfo is built before the input is mapped and is handed unchanged to
		// getInternalIndexStatus.
		CommonInfo commonInfo = createCommonInfo();
		SectionPageInput input = getInput();
		ParamMapper.getInstance().mapToInput(request, session, model, getConfiguration(), context, input);
		IndexStatus ids = getInternalIndexStatus(commonInfo);
		return ids;
	}

	public Map<String, String> getConfiguration() {
		return direttiva.getConfiguration();
	}

}

/*
 * Hands out one FreemarkerBshTools object, created on the first call to getTools and reused
 * afterwards.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

import it.csi.melograno.aggregatore.freemarker.FreemarkerBshTools;

public class Tmp {

	private static FreemarkerBshTools tools;

	public static FreemarkerBshTools getTools() {
		if (tools == null) {
			tools = new FreemarkerBshTools();
		}
		return tools;
	}

}

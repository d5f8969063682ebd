/*
 * Abstract input type returned by directives, sections and pages for ParamMapper to fill.
 */
package it.csi.melograno.aggregatore.business.javaengine.progetti;

import it.csi.melograno.aggregatore.business.javaengine.MappableInput;

public abstract class SectionPageInput extends MappableInput {

	public SectionPageInput() {
		super();
	}

}

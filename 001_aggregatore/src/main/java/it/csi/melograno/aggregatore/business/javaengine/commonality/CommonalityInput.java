/*
 * Abstract input type returned by Commonality.getInput, mappable by ParamMapper.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

import it.csi.melograno.aggregatore.business.javaengine.MappableInput;

public abstract class CommonalityInput extends MappableInput{
}

/*
 * Field marker that ParamMapper and CommonalityVO find through reflection at runtime.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MapTo {
	MapTarget target() default MapTarget.INHERIT;
	/**
	 * When empty, the field's own name is used.
	 */
	String name() default "";
}

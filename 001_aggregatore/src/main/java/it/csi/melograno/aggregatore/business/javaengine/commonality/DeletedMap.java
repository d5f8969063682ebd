/*
 * HashMap subtype whose type alone marks a deleted entry for ParamMapper.
 */
package it.csi.melograno.aggregatore.business.javaengine.commonality;

import java.util.HashMap;

public class DeletedMap<K, V> extends HashMap<K,V> {

}

/*
 * A serializable class that declares no fields or methods.
 */
package it.csi.melograno.aggregatoreutil.presentation.vo;

import java.io.Serializable;

public class UserInfo implements Serializable {
}

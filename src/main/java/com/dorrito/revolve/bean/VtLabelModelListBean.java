package com.dorrito.revolve.bean;

import java.io.Serializable;

/**
 * A template's label entry. Nothing in the app reads its fields, so none are mapped; the entries
 * are only carried along with VdTempInfoDTO.
 */
public class VtLabelModelListBean implements Serializable {

}

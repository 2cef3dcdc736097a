package com.torlanix.o2oshop.model;

import com.torlanix.data.model.o2o.O2OLBSGeoModel;

/**
 * Stands for "no geofence" where a model is required; it never produces a notification.
 */
public class NullGeoModel extends O2OLBSGeoModel {
}

/*
 * Builds a new NotifyMessage from a location offer, copying its target type to TargetType and its
 * target value to CustomField1; no other field is set here.
 */
package com.torlanix.util;

import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.o2o.O2OLBSGeoModel;

/**
 * The notify message of a location offer: what its notification opens.
 */
public final class NotifyMessageFactory {
    private NotifyMessageFactory() {
    }

    public static NotifyMessage create(O2OLBSGeoModel model) {
        NotifyMessage message = new NotifyMessage();
        message.TargetType = model.getTargetType();
        message.CustomField1 = model.getTargetValue();
        return message;
    }
}

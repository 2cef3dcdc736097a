/*
 * Reply wrapper that exposes only Data, the dashboard switches.
 */
package com.torlanix.data.model.memberzone;

/**
 * The shop's answer to the display-settings request.
 */
public class VIPMemberDisplaySettings {
    private VIPMemberDisplaySettingsData Data;

    public VIPMemberDisplaySettingsData getData() {
        return Data;
    }
}

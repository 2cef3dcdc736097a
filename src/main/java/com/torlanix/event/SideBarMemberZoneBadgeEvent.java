package com.torlanix.event;

/**
 * Posted when the member state changes (e.g. logout), so the side bar refreshes its member-zone badge.
 */
public class SideBarMemberZoneBadgeEvent {
}

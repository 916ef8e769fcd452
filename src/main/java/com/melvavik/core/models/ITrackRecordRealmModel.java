package com.melvavik.core.models;

import java.io.Serializable;

import su.whs.player.ITrackRecord;

/**
 * A track record read from the backend as a plain object. Serializable, so a series can parcel
 * its list of them.
 */
public interface ITrackRecordRealmModel extends ITrackRecord, Serializable {
}

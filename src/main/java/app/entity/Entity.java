package app.entity;

/**
 * The marker that app.parcel.BaseParcelable's entities implement (the UT AppMonitor SDK's entity); no file calls
 * a member of it.
 */
public interface Entity {
}

/*
 * Fills in the hooks of a PlanFetchState in one of two modes, fixed by the constructor in kind. In
 * mode 0, over an LruBitmapCache, each entry weighs its byteCount and a removed entry is passed to
 * the BitmapPool in that cache's first field. In mode 1, over a ComposableRenderer store, create
 * answers a miss by filling the store's config cache for an app id and returning what its snapshot
 * then holds. Hooks outside the chosen mode go to the superclass.
 */
package app.imagecache;

import com.google.android.gms.common.internal.Preconditions;

import android.text.TextUtils;

import com.google.android.gms.internal.measurement.D_2;
import com.google.android.gms.internal.measurement.E0_2;

import collection.ApprovePairingContinuation;
import collection.PlanFetchState;

import app.handler.LruBitmapCache;

import analytics.ArtifactTempRoot;
import analytics.AuthStep;
import analytics.AuthUiState;
import analytics.ComposableRenderer;
import analytics.AppService;
import analytics.DedicatedPackageItem;
import analytics.ResumeLambda;
import analytics.RuntimeState;
import analytics.AppContext;

public final class ConfigTask extends PlanFetchState {
    public final int kind;
    /**
     * Cast to LruBitmapCache when kind is 0 and to ComposableRenderer when it is 1, so it must
     * match kind.
     */
    public final Object source;

    public ConfigTask(int i, LruBitmapCache cache) {
        super(i);
        kind = 0;
        this.source = cache;
    }

    // Moves an evicted entry into the disk cache.
    @Override // collection.PlanFetchState
    public void entryRemoved(Object obj, Object obj2, Object obj3) {
        switch (kind) {
            case 0:
                CacheKey key = (CacheKey) obj;
                // Only the outgoing entry (obj2) goes to the pool, with its bitmap, headers and
                // byteCount unchanged.
                BitmapEntry oldEntry = (BitmapEntry) obj2;
                BitmapEntry newEntry = (BitmapEntry) obj3;
                ((BitmapPool) ((LruBitmapCache) source).first).put(key, oldEntry.bitmap, oldEntry.headers, oldEntry.byteCount);
                return;
            default:
                super.entryRemoved(obj, obj2, obj3);
                return;
        }
    }

    @Override // collection.PlanFetchState
    public int sizeOf(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                CacheKey key = (CacheKey) obj;
                // A 4096-byte entry therefore counts as 4096, not 1.
                return ((BitmapEntry) obj2).byteCount;
            default:
                return super.sizeOf(obj, obj2);
        }
    }

    @Override
    public Object create(Object obj) {
        switch (kind) {
            case 1:
                // Loads the config for an app id on a cache miss.
                String appId = (String) obj;
                Preconditions.checkNotNull(appId);
                ComposableRenderer store = (ComposableRenderer) source;
                ApprovePairingContinuation configs = store.configs;
                AppService host = (AppService) store.host;
                PlanFetchState configCache = store.configCache;
                AppContext appConfig = host.config;
                ArtifactTempRoot flag = AuthStep.eesConfigFlag;
                D_2 result = null;
                // With the flag on, the database is the only source, otherwise the configs map is;
                // neither path falls back to the other.
                if (appConfig.isEnabled(null, flag)) {
                    store.checkThread();
                    Preconditions.checkNotNull(appId);
                    ResumeLambda database = store.coordinator.database;
                    RuntimeState.checkInitialized(database);
                    DedicatedPackageItem row = database.queryConfig(appId);
                    // No row leaves result null.
                    if (row != null) {
                        AuthUiState logger = host.logger;
                        AppService.requireInitialized(logger);
                        logger.debug.log(appId, "Populate EES config from database on cache miss. appId");
                        // The config is applied first because the returned value is read back from
                        // the configCache snapshot, not built here.
                        store.applyConfig(appId, store.parseConfig(appId, (byte[]) row.payload));
                        result = (D_2) configCache.snapshot().get(appId);
                    }
                } else {
                    store.checkThread();
                    Preconditions.checkNotNull(appId);
                    // An empty id skips the lookup and returns null.
                    if (!TextUtils.isEmpty(appId)) {
                        E0_2 cached = (E0_2) configs.get(appId);
                        // Only a present entry with a non-zero n() is applied; otherwise result
                        // stays null.
                        if (cached != null && cached.n() != 0) {
                            if (configs.containsKey(appId) && configs.get(appId) != null) {
                                store.applyConfig(appId, (E0_2) configs.get(appId));
                            } else {
                                store.resetConfig(appId);
                            }
                            result = (D_2) configCache.snapshot().get(appId);
                        }
                    }
                }
                return result;
            default:
                return super.create(obj);
        }
    }

    public ConfigTask(ComposableRenderer store) {
        // Mode 1 always passes 20 to the superclass, whereas mode 0 passes the caller's value.
        super(20);
        kind = 1;
        source = store;
    }

}

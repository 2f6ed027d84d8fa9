/*
 * Immutable holder for five nullable session settings, including a cache duration and the time the
 * cache was last updated. equals compares all five fields with null-aware equality, and hashCode
 * folds the same five fields in the same order. Instances built from equal values therefore
 * compare equal and hash alike. toString lists every field under its label.
 */
package session.config;

import kotlin.jvm.internal.Intrinsics;

public final class SessionConfigs {
    private final Boolean sessionEnabled;
    private final Double samplingRate;
    private final Integer restartTimeout;
    private final Integer cacheDuration;
    private final Long cacheUpdatedTime;

    public SessionConfigs(Boolean sessionEnabled, Double samplingRate, Integer restartTimeout, Integer cacheDuration, Long cacheUpdatedTime) {
        this.sessionEnabled = sessionEnabled;
        this.samplingRate = samplingRate;
        this.restartTimeout = restartTimeout;
        this.cacheDuration = cacheDuration;
        this.cacheUpdatedTime = cacheUpdatedTime;
    }

    public final Integer getCacheDuration() {
        return this.cacheDuration;
    }

    public final Long getCacheUpdatedTime() {
        return this.cacheUpdatedTime;
    }

    public final Boolean getSessionEnabled() {
        return this.sessionEnabled;
    }

    public final Integer getRestartTimeout() {
        return this.restartTimeout;
    }

    public final Double getSamplingRate() {
        return this.samplingRate;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionConfigs)) {
            return false;
        }
        SessionConfigs sessionConfigs = (SessionConfigs) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so a field
        // left null on both sides still matches.
        if (!Intrinsics.areEqual(this.sessionEnabled, sessionConfigs.sessionEnabled)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.samplingRate, sessionConfigs.samplingRate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.restartTimeout, sessionConfigs.restartTimeout)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cacheDuration, sessionConfigs.cacheDuration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cacheUpdatedTime, sessionConfigs.cacheUpdatedTime)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 fold, where each null field adds 0. With only
        // sessionEnabled=true set, Boolean.TRUE gives 1231, the four multiplications make it 1231
        // × 31^4 = 1136854351, and the trailing null field adds nothing.
        int result = this.sessionEnabled == null ? 0 : this.sessionEnabled.hashCode();
        int i = result * 31;
        Double d = this.samplingRate;
        result = (i + (d == null ? 0 : d.hashCode())) * 31;
        Integer num = this.restartTimeout;
        result = (result + (num == null ? 0 : num.hashCode())) * 31;
        num = this.cacheDuration;
        result = (result + (num == null ? 0 : num.hashCode())) * 31;
        Long l = this.cacheUpdatedTime;
        return result + (l == null ? 0 : l.hashCode());
    }

    @Override
    public String toString() {
        // The rate and the timeout appear under the labels sessionSamplingRate and
        // sessionRestartTimeout, which differ from the field names.
        return "SessionConfigs(sessionEnabled=" + this.sessionEnabled + ", sessionSamplingRate=" + this.samplingRate + ", sessionRestartTimeout=" + this.restartTimeout + ", cacheDuration=" + this.cacheDuration + ", cacheUpdatedTime=" + this.cacheUpdatedTime + ')';
    }
}

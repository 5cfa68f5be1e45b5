/*
 * Network quality levels from 0 (very bad) to 5 (excellent), with -1 for unknown; higher values
 * mean better.
 */
package us.zoom.sdk;

public interface SessionNetQualityLevel {
    int SESSION_NET_QUALITY_UNKNOWN = -1;
    int SESSION_NET_QUALITY_VERY_BAD = 0;
    int SESSION_NET_QUALITY_BAD = 1;
    int SESSION_NET_QUALITY_NOT_GOOD = 2;
    int SESSION_NET_QUALITY_NORMAL = 3;
    int SESSION_NET_QUALITY_GOOD = 4;
    int SESSION_NET_QUALITY_EXCELLENT = 5;
}

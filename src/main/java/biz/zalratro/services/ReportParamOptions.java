/*
 * Marker type for the parameter options that ReportManager factory methods return.
 */
package biz.zalratro.services;

public interface ReportParamOptions { }

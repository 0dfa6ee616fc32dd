package com.dorrito.revolve.camera.whole.record.filters.gpuFilters.baseFilter;

/**
 * The filter that lays a template's PAG animation over the clip. Drawing it is the PAG
 * renderer's work (org.libpag), which draws nothing here, so the clip comes out without the
 * overlay.
 */
public class PAGFilter {
}

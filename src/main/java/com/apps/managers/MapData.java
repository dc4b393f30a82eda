package com.apps.managers;

/**
 * Map data kept per city by ForecastRepository.
 */
public class MapData {
}

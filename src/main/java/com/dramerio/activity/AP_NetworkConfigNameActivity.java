package com.dramerio.activity;

/**
 * AP mode, after the phone joined the camera's hotspot: the home Wi-Fi name and password, sent on
 * as on the NetworkConfigNameActivity path until the camera comes online.
 */
public class AP_NetworkConfigNameActivity extends NetworkConfigNameActivity {
}

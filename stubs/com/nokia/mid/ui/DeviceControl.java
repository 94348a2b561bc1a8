// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui.DeviceControl), which no registry serves.
package com.nokia.mid.ui;

/**
 * The backlight belongs to the device; nothing is lit here.
 */
public class DeviceControl {
   public static void setLights(int num, int level) {
   }
}

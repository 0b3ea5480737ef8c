/*
 * Exposes the events accessor registry of the SDK's base events package under this app's package.
 * It also references the accessor map of each listed SDK module, so that loading this class also
 * loads each of those module classes. The field is assigned the base map's reference, so both
 * names point to one HashMap object. All of this happens once, in the static initializer, when
 * this class is first initialized.
 */
package com.ralrorix.evo.events;

import java.util.HashMap;

public final class $EventAccessorMap {

  /**
   * Holds the same reference as the base map, not a copy, so changes made through either name are
   * seen through both.
   */
  public final static HashMap<Class<?>, Class<?>> classAccessorsMap;

  static {
    // Reading the base class's static field here already initializes that class, before any module
    // map is touched.
    classAccessorsMap = ly.img.android.events.$EventAccessorMap.classAccessorsMap;

    // Touch every module's accessor map so its static registration runs
    ly.img.android.pesdk.backend.filter.events.$EventAccessorMap.classAccessorsMap.size();
    // Reading a static field initializes its class under Java's rules; the value size() returns is
    // thrown away.
    ly.img.android.pesdk.backend.text.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.backend.focus.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.backend.video_core.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.backend.adjustment.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.frame.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.all.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.text_design.events.$EventAccessorMap.classAccessorsMap.size();
    // The base map was already initialized by the assignment above, so touching it again only
    // returns its size.
    ly.img.android.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.video_trim.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.backend.sticker.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.text.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.brush.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.video_composition.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.audio_composition.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.transform.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.filter.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.backend.camera.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.backend.frame.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.adjustment.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.backend.overlay.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.video_library.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.backend.text_design.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.ui.overlay.events.$EventAccessorMap.classAccessorsMap.size();
    ly.img.android.pesdk.backend.brush.events.$EventAccessorMap.classAccessorsMap.size();
    // A module not listed in this block is not loaded by it.
    ly.img.android.pesdk.ui.sticker.events.$EventAccessorMap.classAccessorsMap.size();
  }

}

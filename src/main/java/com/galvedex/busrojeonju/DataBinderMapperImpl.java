/*
 * Maps Android layout resource ids to data-binding classes and back. The static table turns each
 * layout id into a small index from 1 to 30. The single-view getDataBinder switches on that index
 * and checks that the root view's tag is exactly "layout/<name>_0" before building the matching
 * binding. getLayoutId goes the other way, from a tag string to a resource id, by reading a field
 * of R.layout through reflection. collectDependencies hands back the androidx base-adapters mapper
 * as the one dependency of this mapper.
 */
package com.galvedex.busrojeonju;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityBsrAroundMapBinding;
import databinding.ActivityBsrBusInfoBinding;
import databinding.ActivityBsrBusStationArrivalBinding;
import databinding.ActivityBsrIntroBinding;
import databinding.ActivityBsrLocationGuideBinding;
import databinding.ActivityBsrMainBinding;
import databinding.ActivityBsrSettingsBinding;
import databinding.ActivityBsrStationListMapBinding;
import databinding.ActivityBsrStationMapBinding;
import databinding.ActivityBsrWidgetDialogBinding;
import databinding.DialogTimeTableBinding;
import databinding.FragmentBusListBinding;
import databinding.FragmentSearchStationBusBinding;
import databinding.FragmentStationListBinding;
import databinding.FragmentTourBinding;
import databinding.FragmentWeatherBinding;
import databinding.IncludeAirInfoBinding;
import databinding.IncludeHeaderMapBinding;
import databinding.ItemBusListBinding;
import databinding.ItemBusStationListBinding;
import databinding.ItemFavoriteListBinding;
import databinding.ItemStationAirBinding;
import databinding.ItemStationArrivalInfoBinding;
import databinding.ItemStationFooterBinding;
import databinding.ItemStationListBinding;
import databinding.ItemStationSortBinding;
import databinding.ItemTimeTableBinding;
import databinding.ItemTourListBinding;
import databinding.ItemWeatherListBinding;
import databinding.RowWidgetDialogBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are the case numbers used in getDataBinder.
   * SparseIntArray.get returns 0 for a missing key, so 0 means "not a layout of this mapper". The
   * initial capacity of 30 matches the number of entries put below.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(30);

  static {
    // Each number here must equal a case label in getDataBinder. Adding a layout means adding both
    // a put and a case with the same number, or the lookup falls through the switch and returns
    // null.
    layoutIds.put(R.layout.activity_bsr_around_map, 1);
    layoutIds.put(R.layout.activity_bsr_bus_info, 2);
    layoutIds.put(R.layout.activity_bsr_bus_station_arrival, 3);
    layoutIds.put(R.layout.activity_bsr_intro, 4);
    layoutIds.put(R.layout.activity_bsr_location_guide, 5);
    layoutIds.put(R.layout.activity_bsr_main, 6);
    layoutIds.put(R.layout.activity_bsr_settings, 7);
    layoutIds.put(R.layout.activity_bsr_station_list_map, 8);
    layoutIds.put(R.layout.activity_bsr_station_map, 9);
    layoutIds.put(R.layout.activity_bsr_widget_dialog, 10);
    layoutIds.put(R.layout.dialog_time_table, 11);
    layoutIds.put(R.layout.fragment_bus_list, 12);
    layoutIds.put(R.layout.fragment_search_station_bus, 13);
    layoutIds.put(R.layout.fragment_station_list, 14);
    layoutIds.put(R.layout.fragment_tour, 15);
    layoutIds.put(R.layout.fragment_weather, 16);
    layoutIds.put(R.layout.include_air_info, 17);
    layoutIds.put(R.layout.include_header_map, 18);
    layoutIds.put(R.layout.item_bus_list, 19);
    layoutIds.put(R.layout.item_bus_station_list, 20);
    layoutIds.put(R.layout.item_favorite_list, 21);
    layoutIds.put(R.layout.item_station_air, 22);
    layoutIds.put(R.layout.item_station_arrival_info, 23);
    layoutIds.put(R.layout.item_station_footer, 24);
    layoutIds.put(R.layout.item_station_list, 25);
    layoutIds.put(R.layout.item_station_sort, 26);
    layoutIds.put(R.layout.item_time_table, 27);
    layoutIds.put(R.layout.item_tour_list, 28);
    layoutIds.put(R.layout.item_weather_list, 29);
    layoutIds.put(R.layout.row_widget_dialog, 30);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Layouts outside the table give 0, which skips the whole block and returns null. For example,
    // R.layout.fragment_tour maps to 15, and case 15 then checks the tag "layout/fragment_tour_0".
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is only read for layouts in the table. A known layout whose root view carries no
      // tag fails with a RuntimeException instead of returning null.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case accepts only the exact "_0" tag for its layout. Any other tag, such as one from
      // a different layout or variant, throws IllegalArgumentException with the received tag in
      // the message.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_bsr_around_map_0".equals(tag)) {
            return new ActivityBsrAroundMapBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_around_map is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_bsr_bus_info_0".equals(tag)) {
            return new ActivityBsrBusInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_bus_info is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_bsr_bus_station_arrival_0".equals(tag)) {
            return new ActivityBsrBusStationArrivalBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_bus_station_arrival is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_bsr_intro_0".equals(tag)) {
            return new ActivityBsrIntroBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_intro is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_bsr_location_guide_0".equals(tag)) {
            return new ActivityBsrLocationGuideBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_location_guide is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_bsr_main_0".equals(tag)) {
            return new ActivityBsrMainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_main is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_bsr_settings_0".equals(tag)) {
            return new ActivityBsrSettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_settings is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_bsr_station_list_map_0".equals(tag)) {
            return new ActivityBsrStationListMapBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_station_list_map is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_bsr_station_map_0".equals(tag)) {
            return new ActivityBsrStationMapBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_station_map is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_bsr_widget_dialog_0".equals(tag)) {
            return new ActivityBsrWidgetDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bsr_widget_dialog is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/dialog_time_table_0".equals(tag)) {
            return new DialogTimeTableBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_time_table is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_bus_list_0".equals(tag)) {
            return new FragmentBusListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bus_list is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_search_station_bus_0".equals(tag)) {
            return new FragmentSearchStationBusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_station_bus is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_station_list_0".equals(tag)) {
            return new FragmentStationListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_station_list is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_tour_0".equals(tag)) {
            return new FragmentTourBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tour is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_weather_0".equals(tag)) {
            return new FragmentWeatherBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/include_air_info_0".equals(tag)) {
            return new IncludeAirInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_air_info is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/include_header_map_0".equals(tag)) {
            return new IncludeHeaderMapBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_header_map is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/item_bus_list_0".equals(tag)) {
            return new ItemBusListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_bus_list is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/item_bus_station_list_0".equals(tag)) {
            return new ItemBusStationListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_bus_station_list is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/item_favorite_list_0".equals(tag)) {
            return new ItemFavoriteListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_favorite_list is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/item_station_air_0".equals(tag)) {
            return new ItemStationAirBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_station_air is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/item_station_arrival_info_0".equals(tag)) {
            return new ItemStationArrivalInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_station_arrival_info is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/item_station_footer_0".equals(tag)) {
            return new ItemStationFooterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_station_footer is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/item_station_list_0".equals(tag)) {
            return new ItemStationListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_station_list is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/item_station_sort_0".equals(tag)) {
            return new ItemStationSortBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_station_sort is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/item_time_table_0".equals(tag)) {
            return new ItemTimeTableBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_time_table is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/item_tour_list_0".equals(tag)) {
            return new ItemTourListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_tour_list is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/item_weather_list_0".equals(tag)) {
            return new ItemWeatherListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_weather_list is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/row_widget_dialog_0".equals(tag)) {
            return new RowWidgetDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_widget_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIds, because every case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A usable tag must start with the 7-character "layout/" and end with the 2-character "_0".
    // Anything else, including null, gives 0. Any tag that passes both checks is at least 9
    // characters long, so the substring below cannot go out of range.
    if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // Strips the prefix and suffix, so "layout/item_tour_list_0" becomes "item_tour_list", then
      // reads that static int field from R.layout; the null receiver is allowed because the field
      // is static. An unknown name, or the empty name left by "layout/_0", raises
      // NoSuchFieldException, which the catch turns into 0.
      return R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
    } catch (ReflectiveOperationException e) {
      return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No BR id is translated here; the result is null for every id.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A list of capacity 1 holding one new base-adapters mapper, so layouts from that library are
    // resolved by their own mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}

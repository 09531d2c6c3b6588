/*
 * Merges in the app package's mapper, so binding lookups by layout resolve there.
 */
package androidx.databinding;

/** Created by name by DataBindingUtil (normally generated): hands lookups to the app's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.galvedex.busrojeonju.DataBinderMapperImpl());
  }
}

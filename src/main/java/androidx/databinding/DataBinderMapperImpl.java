package androidx.databinding;

/**
 * The mapper the data-binding compiler generates for the app: DataBindingUtil creates it and it
 * hands every lookup to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zalranix.driver.DataBinderMapperImpl());
  }
}

package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up, as the data-binding build step would generate it: it hands
 * every lookup to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixvario.DataBinderMapperImpl());
    }
}

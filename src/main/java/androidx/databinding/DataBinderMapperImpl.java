package androidx.databinding;

/** Root mapper that DataBindingUtil looks up; hands on to the app module's mapper and its dependencies. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.weltador.eclipse.wmsapp.DataBinderMapperImpl());
    }
}

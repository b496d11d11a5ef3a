package androidx.databinding;

/**
 * Stands for the class the data-binding annotation processor generates at build time:
 * DataBindingUtil creates it in its static initialiser and asks it for every binding, and it
 * hands on to the app's own mapper (which in turn adds the library adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pelronix.tkenterprise.DataBinderMapperImpl());
    }
}

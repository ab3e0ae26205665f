// Stand-in for the Retrofit client (short name m), handing on to retrofit2 with a Gson converter.
// Service methods return b_2 calls.
package c;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class m {

    private final Retrofit retrofit;

    public m(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new CallAdapter.Factory() {
                    @Override
                    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit r) {
                        if (getRawType(returnType) != b_2.class) {
                            return null;
                        }
                        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
                        return new CallAdapter<Object, b_2<Object>>() {
                            @Override
                            public Type responseType() {
                                return bodyType;
                            }

                            @Override
                            public b_2<Object> adapt(Call<Object> call) {
                                return new b_2<>(call);
                            }
                        };
                    }
                })
                .build();
    }

    /** An implementation of the service interface (create). */
    public <S> S a(Class<S> service) {
        return retrofit.create(service);
    }
}

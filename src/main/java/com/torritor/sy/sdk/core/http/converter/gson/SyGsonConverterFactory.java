/*
 * Connects Gson to Retrofit in both directions: outgoing parameters become JSON with a UTF-8
 * content type, and incoming bodies are read fully as text before parsing. Keeping the raw text
 * lets both error paths attach it to the exception they throw. The code check runs only when the
 * parsed result is a SyResp, so other target types pass through unchecked.
 */
package com.torritor.sy.sdk.core.http.converter.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torritor.sy.sdk.core.http.SyResp;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 请求体写成 JSON；应答按 Gson 解析，格式错误或 SyResp 的 code 不是成功时抛出 RespJsonSyntaxException
 */
public final class SyGsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");
    private final Gson gson;

    private SyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static SyGsonConverterFactory create(Gson gson) {
        return new SyGsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The same converter is returned for every type, and the requested type is captured from
        // the enclosing call.
        return (Converter<ResponseBody, Object>) value -> {
            // string() reads the whole body into memory and closes it.
            String body = value.string();
            Object result;
            try {
                // Gson returns null for an empty body, so that case skips the code check and is
                // returned as null.
                result = gson.fromJson(body, type);
            } catch (JsonParseException e) {
                throw new RespJsonSyntaxException(e, body);
            }
            // Example: {"code":500,"msg":"x"} parsed as SyResp throws, while {"code":200,...} is
            // returned; a reply with no code field leaves code at 0 and also throws.
            if (result instanceof SyResp && SyResp.SUCCESS != ((SyResp<?>) result).getCode()) {
                throw new RespJsonSyntaxException(body, (SyResp<?>) result);
            }
            return result;
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Passing type keeps generic information, so Gson writes fields according to the declared
        // parameter type.
        return value -> RequestBody.create(JSON, gson.toJson(value, type));
    }
}

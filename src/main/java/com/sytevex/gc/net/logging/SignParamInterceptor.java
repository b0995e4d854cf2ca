package com.sytevex.gc.net.logging;

import a.ab;
import a.ad;
import a.an;
import a.ao;
import a.ba;
import a.bc;
import a.bd;
import a.bh;

import android.content.Context;
import android.util.Log;

import com.alsabex.base.util.DisplayMetricsProvider;

import java.io.IOException;

public class SignParamInterceptor extends BaseInterceptor {
    private Context context;

    public SignParamInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public bh a(an chain) throws IOException {
        ba request = chain.a();
        bc requestBuilder = request.e();
        //使用FormBody.Builder()增加自己需要添加的参数
        ab signParams = new ad()
                .a("version", DisplayMetricsProvider.getVersionName(context))
                .a();
        String oldParams = bodyToString(request.d());
        String newParams = oldParams + (oldParams.length() > 0 ? "&" : "") + bodyToString(signParams);
        request = requestBuilder.a(bd.create(ao.a("application/x-www-form-urlencoded;charset=UTF-8"), newParams)).a();
        Log.i("SignParamInterceptor", request.a().toString() + "========>" + bodyToString(request.d()));
        return chain.a(request);
    }

    public String bodyToString(final bd request) {
        try {
            final b.f buffer = new b.f();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.p();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}

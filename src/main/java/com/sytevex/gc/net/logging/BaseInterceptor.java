package com.sytevex.gc.net.logging;

import a.am;

public abstract class BaseInterceptor implements am {

}

package com.sytevex.gc.net.logging;

import a.a.n;

final class DefaultLogger implements Logger {
    @Override
    public void log(String message) {
        n.c().a(4, message, null);
    }
}

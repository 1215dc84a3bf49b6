/* Stand-in for the native library "db" that SplashActivity loads at start: the real one is not part of
   this source. It holds no code; it only lets System.loadLibrary("db") succeed. */

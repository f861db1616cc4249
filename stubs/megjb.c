/* Stand-in for CM's native library libmegjb.so, which PlatformCM26011.onCreateOfApplication loads;
 * empty, since no Java code calls into it. */

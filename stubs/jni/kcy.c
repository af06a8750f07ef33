/*
 * Stand-in for libkcy and libkcy_wrap, the vendor's native libraries that
 * com.lanlalix.info.infomanager loads (no registry serves them). Their work is done by the Java
 * stand-in stubs/com/lanlalix/kcylib/kcyJNI.java; these empty libraries only let the loads succeed
 * on a JVM. Built by the Maven build with gcc into target/native.
 */

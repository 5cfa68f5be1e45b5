/* Stand-in of the C++ runtime that the SDK's native libraries load first; the stand-ins need nothing from it. */

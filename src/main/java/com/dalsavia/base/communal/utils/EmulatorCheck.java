/*
 * Static probes for emulator signs: qemu device files, an x86 ABI, or emulator-specific binaries,
 * each returning true as soon as one sign is found.
 */
package com.dalsavia.base.communal.utils;

import android.os.Build;

import java.io.File;

/**
 * 模拟器特征检查
 */
public class EmulatorCheck {

    /**
     * qemu 的管道与设备文件
     */
    public static boolean pingQemu() {
        return exists("/dev/socket/qemud", "/dev/qemu_pipe", "/dev/goldfish_pipe", "/sys/qemu_trace");
    }

    public static boolean checkX86() {
        // The prefix match counts x86_64 as well as x86.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("x86")) return true;
        }
        return false;
    }

    /**
     * 模拟器自带的程序
     */
    public static boolean checkStaticBin() {
        return exists("/system/bin/qemu-props", "/system/bin/nox-prop", "/system/bin/ttVM-prop",
                "/system/bin/microvirtd", "/system/bin/androVM-prop", "/system/bin/ldinit");
    }

    /**
     * Stops at the first path that exists; a file the app cannot see counts as absent.
     */
    private static boolean exists(String... paths) {
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}

/*
 * Reads system build properties when constructed. Only the supported ABI lists are kept, in three
 * public lists: all ABIs, the 32-bit ones and the 64-bit ones.
 */
package app.ui.listeners;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;

public class DeviceInfo {

    // ---- ABI lists reported by the device ----
    public ArrayList<String> supportedAbis = new ArrayList<>();
    /**
     * A list stays empty when the device reports no ABI of that word size.
     */
    public ArrayList<String> supportedAbis32Bit = new ArrayList<>();
    public ArrayList<String> supportedAbis64Bit = new ArrayList<>();

    public DeviceInfo(){
        // The build values below are read but not kept
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String baseOs = Build.VERSION.BASE_OS;
            String securityPatch = Build.VERSION.SECURITY_PATCH;
            int previewSdkInt = Build.VERSION.PREVIEW_SDK_INT;
        }
        String codename = Build.VERSION.CODENAME;
        String incremental = Build.VERSION.INCREMENTAL;
        String release = Build.VERSION.RELEASE;

        String id = Build.ID;
        String type = Build.TYPE;
        String fingerprint = Build.FINGERPRINT;
        String display = Build.DISPLAY;

        String product = Build.PRODUCT;
        String device = Build.DEVICE;
        String board = Build.BOARD;

        try {
            String cpuAbi = Build.CPU_ABI;
            String cpuAbi2 = Build.CPU_ABI2;
        } catch (Exception e) {
            // ignore
        }

        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String model = Build.MODEL;

        String bootloader = Build.BOOTLOADER;
        String hardware = Build.HARDWARE;

        String user = Build.USER;
        String host = Build.HOST;
        long time = Build.TIME;

        // Build.SERIAL is read only up to API 27.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            String serial = Build.SERIAL;
        }

        Build.getRadioVersion();

        supportedAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        supportedAbis32Bit.addAll(Arrays.asList(Build.SUPPORTED_32_BIT_ABIS));
        supportedAbis64Bit.addAll(Arrays.asList(Build.SUPPORTED_64_BIT_ABIS));

        // System.getProperty can throw a SecurityException when a security manager forbids it. Any
        // exception here is swallowed, so the constructor still finishes with the ABI lists
        // filled.
        try {
            System.getProperty("os.arch");
            System.getProperty("os.name");
            System.getProperty("os.version");
        } catch (Exception e) {
            // ignore
        }
    }
}

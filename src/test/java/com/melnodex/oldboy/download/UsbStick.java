/*
 * Emulates a USB mass-storage stick for Robolectric by shadowing UsbDeviceConnection. device()
 * builds the UsbDevice to open, format() writes an empty FAT32 volume into the static disk array,
 * and the bulkTransfer overrides play the bulk-only transport. An OUT transfer carries either a
 * command wrapper, which out() parses, or the data of a pending WRITE(10). Each command leaves its
 * reply and then a 13-byte status in pendingIn for the next IN transfers to drain. All state is
 * static, so every connection shares one disk and one command in flight, and format() must run
 * before the first transfer.
 */
package com.melnodex.oldboy.download;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A USB stick for the tests: a mass-storage device (bulk-only transport, SCSI) whose medium is an
 * 8 MB FAT32 disk image in memory, behind the device connection that libaums is handed. The shadow
 * answers the bulk transfers libaums makes as a stick would.
 */
@Implements(UsbDeviceConnection.class)
public class UsbStick {

    /**
     * The image is 16384 sectors of 512 bytes. Sector 0 holds the MBR and the partition starts at
     * LBA 1, so the 32 reserved sectors are LBA 1–32, the two FATs are 33–288, and cluster 2 is
     * LBA 289.
     */
    static final int SECTOR = 512;
    static final int SECTORS = 16384;
    static final int PART_START = 1;
    static final int RESERVED = 32;
    static final int FAT_SECTORS = 128;
    static byte[] disk;

    /**
     * IN side: the reply or status still to be read and how far it has been read. inStatus tells
     * whether pendingIn is the status, which the drain in bulkTransfer uses to stop after it.
     */
    private static byte[] pendingIn;
    private static int pendingInPos;
    /**
     * A WRITE(10) whose data is still arriving: a buffer of count × 512 bytes, the bytes received
     * so far, and the LBA the buffer is copied to once it is full.
     */
    private static byte[] dataOut;
    private static int dataOutPos;
    private static long dataOutLba;
    private static int tag;
    private static boolean inStatus;

    /** An empty FAT32 volume "DUO" in one partition. */
    public static void format() {
        disk = new byte[SECTORS * SECTOR];
        ByteBuffer d = ByteBuffer.wrap(disk).order(ByteOrder.LITTLE_ENDIAN);
        // MBR with one FAT32 (LBA) partition.
        int e = 0x1BE;
        // Partition entry: bootable flag, FAT32-with-LBA type, start LBA 1 and 16383 sectors.
        // Bytes 510 and 511 carry the MBR signature.
        d.put(e, (byte) 0x80);
        d.put(e + 4, (byte) 0x0C);
        d.putInt(e + 8, PART_START);
        d.putInt(e + 12, SECTORS - PART_START);
        d.put(510, (byte) 0x55);
        d.put(511, (byte) 0xAA);
        int b = PART_START * SECTOR;
        // Boot sector at byte 512. It holds a jump, the OEM name, 512 bytes per sector, one sector
        // per cluster, 32 reserved sectors, two FATs, a media byte, the total sectors and the
        // sectors per FAT. It also puts the root directory at cluster 2, FSInfo at partition
        // sector 1 and the backup boot sector at sector 6.
        d.put(b, (byte) 0xEB);
        d.put(b + 1, (byte) 0x58);
        d.put(b + 2, (byte) 0x90);
        System.arraycopy("MSWIN4.1".getBytes(), 0, disk, b + 3, 8);
        d.putShort(b + 11, (short) SECTOR);
        d.put(b + 13, (byte) 1);
        d.putShort(b + 14, (short) RESERVED);
        d.put(b + 16, (byte) 2);
        d.put(b + 21, (byte) 0xF8);
        d.putInt(b + 32, SECTORS - PART_START);
        d.putInt(b + 36, FAT_SECTORS);
        d.putInt(b + 44, 2);
        d.putShort(b + 48, (short) 1);
        d.putShort(b + 50, (short) 6);
        d.put(b + 66, (byte) 0x29);
        System.arraycopy("DUO        ".getBytes(), 0, disk, b + 71, 11);
        System.arraycopy("FAT32   ".getBytes(), 0, disk, b + 82, 8);
        d.put(b + 510, (byte) 0x55);
        d.put(b + 511, (byte) 0xAA);
        // With one sector per cluster, data clusters = 16384 − 1 − 32 − 2×128 = 16095.
        int dataClusters = SECTORS - PART_START - RESERVED - 2 * FAT_SECTORS;
        int fs = b + SECTOR;
        // FSInfo sector follows the boot sector. After its signatures, the free count is 16094
        // because cluster 2 holds the root directory, and 3 is the next free cluster.
        d.putInt(fs, 0x41615252);
        d.putInt(fs + 484, 0x61417272);
        d.putInt(fs + 488, dataClusters - 1);
        d.putInt(fs + 492, 3);
        d.putInt(fs + 508, 0xAA550000);
        // In both FAT copies, entries 0 and 1 are reserved and entry 2 ends the root directory's
        // one-cluster chain. All other entries stay zero, which means free.
        for (int fat = 0; fat < 2; fat++) {
            int f = b + (RESERVED + fat * FAT_SECTORS) * SECTOR;
            d.putInt(f, 0x0FFFFFF8);
            d.putInt(f + 4, 0x0FFFFFFF);
            d.putInt(f + 8, 0x0FFFFFFF);
        }
        // Drops any half-done transfer, so the next OUT transfer is read as a command wrapper.
        pendingIn = null;
        dataOut = null;
    }

    /** The stick as Android lists it: one mass-storage interface with a bulk in and out endpoint. */
    public static UsbDevice device() throws Exception {
        // Class 8, subclass 6 and protocol 80 are the USB mass-storage, SCSI and bulk-only codes.
        UsbInterface iface = new UsbInterface(0, 0, "stick", 8, 6, 80);
        iface.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, 2, 512, 0), new UsbEndpoint(0x02, 2, 512, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "config", 0, 50);
        config.setInterfaces(new Parcelable[]{iface});
        // The Builder and the serial reader are hidden framework types, so both are reached by
        // reflection. The call relies on the builder's first public constructor taking exactly
        // these arguments in this order.
        Object builder = Class.forName("android.hardware.usb.UsbDevice$Builder").getConstructors()[0].newInstance(
                "/dev/bus/usb/001/002", 0x0781, 0x5567, 0, 0, 0, "Duo", "U disk", "1.0",
                new UsbConfiguration[]{config}, "0001", false, false, false, false, false);
        Class<?> readerType = Class.forName("android.hardware.usb.IUsbSerialReader");
        // The proxy answers getSerial with the builder's serial and returns null for any other
        // call.
        Object reader = java.lang.reflect.Proxy.newProxyInstance(readerType.getClassLoader(), new Class<?>[]{readerType},
                (proxy, method, args) -> "getSerial".equals(method.getName()) ? "0001" : null);
        return (UsbDevice) builder.getClass().getMethod("build", readerType).invoke(builder, reader);
    }

    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        return true;
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface intf) {
        return true;
    }

    @Implementation
    protected void close() {
    }

    /**
     * Every control request reports its full length as transferred. Only the buffer's first byte
     * is set.
     */
    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        // GET MAX LUN: one unit.
        if (buffer != null && length > 0) {
            buffer[0] = 0;
        }
        return length;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    @Implementation
    protected synchronized int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        // Direction 0 is OUT, for either a command wrapper or write data.
        if (endpoint.getDirection() == 0) {
            return out(buffer, offset, length);
        }
        // Returns -1, a failed IN transfer, while nothing is queued: before any command, or while
        // a WRITE still awaits its data.
        if (pendingIn == null) {
            return -1;
        }
        // At most length bytes go out per call. A 4096-byte READ reply read 512 bytes at a time
        // takes eight calls before the status is queued.
        int n = Math.min(length, pendingIn.length - pendingInPos);
        System.arraycopy(pendingIn, pendingInPos, buffer, offset, n);
        pendingInPos += n;
        if (pendingInPos >= pendingIn.length) {
            // After the data comes the status; after the status, nothing until the next command.
            pendingIn = inStatus ? null : status();
            inStatus = pendingIn != null;
            pendingInPos = 0;
        }
        return n;
    }

    /**
     * While dataOut is set, the bytes are write data. Otherwise the buffer is a command wrapper
     * whose 16-byte command block starts at byte 15.
     */
    private static int out(byte[] buffer, int offset, int length) {
        if (dataOut != null) {
            int n = Math.min(length, dataOut.length - dataOutPos);
            System.arraycopy(buffer, offset, dataOut, dataOutPos, n);
            dataOutPos += n;
            if (dataOutPos >= dataOut.length) {
                // The data reaches the disk only once all of it has arrived, so a partial write
                // never changes the image.
                System.arraycopy(dataOut, 0, disk, (int) (dataOutLba * SECTOR), dataOut.length);
                dataOut = null;
                pendingIn = status();
                inStatus = true;
                pendingInPos = 0;
            }
            return n;
        }
        // Absolute gets index the whole backing array, which is why offset is added to 4 and 8.
        ByteBuffer cbw = ByteBuffer.wrap(buffer, offset, length).order(ByteOrder.LITTLE_ENDIAN);
        tag = cbw.getInt(offset + 4);
        int transferLength = cbw.getInt(offset + 8);
        byte[] cb = new byte[16];
        System.arraycopy(buffer, offset + 15, cb, 0, 16);
        // SCSI fields are big-endian, unlike the little-endian wrapper.
        ByteBuffer c = ByteBuffer.wrap(cb).order(ByteOrder.BIG_ENDIAN);
        byte[] reply;
        switch (cb[0] & 0xFF) {
            case 0x12: // INQUIRY
                // The reply is cut to the length the host asked for; a 5-byte request gets only
                // the header.
                reply = new byte[Math.min(36, transferLength)];
                byte[] full = new byte[36];
                full[1] = (byte) 0x80;
                full[2] = 2;
                full[3] = 2;
                full[4] = 31;
                System.arraycopy("Duo     U disk          1.00".getBytes(), 0, full, 8, 28);
                System.arraycopy(full, 0, reply, 0, reply.length);
                break;
            case 0x25: // READ CAPACITY(10)
                // Returns the last LBA (16383) and then the block length (512).
                reply = ByteBuffer.allocate(8).putInt(SECTORS - 1).putInt(SECTOR).array();
                break;
            case 0x28: { // READ(10)
                // LBAs address the whole disk, so LBA 0 is the MBR. For example, READ of 8 blocks
                // at LBA 289 returns 4096 bytes from byte 147968.
                long lba = c.getInt(2) & 0xFFFFFFFFL;
                int count = c.getShort(7) & 0xFFFF;
                reply = new byte[count * SECTOR];
                System.arraycopy(disk, (int) (lba * SECTOR), reply, 0, reply.length);
                break;
            }
            case 0x2A: { // WRITE(10)
                // No reply is queued here. The next OUT transfers carry the data, and the status
                // follows the last byte.
                dataOutLba = c.getInt(2) & 0xFFFFFFFFL;
                dataOut = new byte[(c.getShort(7) & 0xFFFF) * SECTOR];
                dataOutPos = 0;
                pendingIn = null;
                return length;
            }
            case 0x03: // REQUEST SENSE
                reply = new byte[Math.min(18, transferLength)];
                if (reply.length > 7) {
                    // Fixed-format sense with 10 more bytes and a zero sense key, so no error is
                    // reported.
                    reply[0] = 0x70;
                    reply[7] = 10;
                }
                break;
            case 0x1A: // MODE SENSE(6)
                reply = new byte[Math.min(4, transferLength)];
                if (reply.length > 0) {
                    // Mode data length 3 with all else zero: no write protection and no block
                    // descriptors.
                    reply[0] = 3;
                }
                break;
            default: // TEST UNIT READY and the rest: no data
                reply = new byte[0];
        }
        // A command without data goes straight to its status. Otherwise the status is queued once
        // the reply has been read.
        pendingIn = reply.length == 0 ? status() : reply;
        inStatus = reply.length == 0;
        pendingInPos = 0;
        return length;
    }

    private static byte[] status() {
        // Signature, the command's tag, zero residue and status 0 for success.
        return ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN).putInt(0x53425355).putInt(tag).putInt(0).put((byte) 0).array();
    }
}

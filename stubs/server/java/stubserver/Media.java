// Stand-in for the app's backend: the small placeholder files it serves for media downloads.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Builds minimal files of each kind in code: a solid PNG, an empty MP4/WebM, silent MP3, PDF, SRT. */
class Media {

    static class File {
        final String type;
        final byte[] bytes;

        File(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** For LC_Download.php: by function name (and file name for the POST downloads). */
    static File forFunc(String funcName, String fileName) {
        switch (funcName) {
            case "download_gymshow_videos":
                return webm();
            case "download_voices":
            case "download_default_voices":
            case "download_coach_videos":
            case "show_move_video":
            case "show_field_move_video":
                return mp4();
            case "tv_subtitle":
                return srt();
            default:
                return png();
        }
    }

    /** For the static download hosts (/dl/...): by file extension. */
    static File forName(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".mp3")) {
            return mp3();
        } else if (lower.endsWith(".webm")) {
            return webm();
        } else if (lower.endsWith(".mp4") || lower.endsWith(".apk") || !lower.contains(".")) {
            return mp4();
        } else if (lower.endsWith(".pdf")) {
            return pdf();
        } else if (lower.endsWith(".srt") || lower.endsWith(".vtt")) {
            return srt();
        }
        return png();
    }

    /** An 8x8 solid grey PNG. */
    static File png() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(8);
            h.writeInt(8);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            byte[] raw = new byte[8 * (1 + 8 * 3)];
            for (int i = 0; i < raw.length; i++) {
                raw[i] = (i % 25 == 0) ? 0 : (byte) 0x90;
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            byte[] buffer = new byte[256];
            int length = deflater.deflate(buffer);
            byte[] compressed = new byte[length];
            System.arraycopy(buffer, 0, compressed, 0, length);
            chunk(out, "IDAT", compressed);
            chunk(out, "IEND", new byte[0]);
            return new File("image/png", out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        d.write(name);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }

    /** An MP4 with a file-type box and a movie header only (no tracks, zero length). */
    static File mp4() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.writeInt(20);
            d.writeBytes("ftypisom");
            d.writeInt(0x200);
            d.writeBytes("isom");
            d.writeInt(8 + 108);
            d.writeBytes("moov");
            d.writeInt(108);
            d.writeBytes("mvhd");
            d.writeInt(0);          // version and flags
            d.writeInt(0);          // creation time
            d.writeInt(0);          // modification time
            d.writeInt(1000);       // time scale
            d.writeInt(0);          // duration
            d.writeInt(0x00010000); // rate 1.0
            d.writeShort(0x0100);   // volume 1.0
            d.write(new byte[10]);
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int value : matrix) {
                d.writeInt(value);
            }
            d.write(new byte[24]);
            d.writeInt(1);          // next track id
            return new File("video/mp4", out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A WebM with its EBML header and an empty segment info. */
    static File webm() {
        byte[] bytes = {
                0x1A, 0x45, (byte) 0xDF, (byte) 0xA3, (byte) 0x9E,
                0x42, (byte) 0x86, (byte) 0x81, 0x01,
                0x42, (byte) 0xF7, (byte) 0x81, 0x01,
                0x42, (byte) 0xF2, (byte) 0x81, 0x04,
                0x42, (byte) 0xF3, (byte) 0x81, 0x08,
                0x42, (byte) 0x82, (byte) 0x84, 'w', 'e', 'b', 'm',
                0x42, (byte) 0x87, (byte) 0x81, 0x02,
                0x42, (byte) 0x85, (byte) 0x81, 0x02,
                0x18, 0x53, (byte) 0x80, 0x67, (byte) 0x8C,
                0x15, 0x49, (byte) 0xA9, 0x66, (byte) 0x87,
                0x2A, (byte) 0xD7, (byte) 0xB1, (byte) 0x83, 0x0F, 0x42, 0x40
        };
        return new File("video/webm", bytes);
    }

    /** Ten silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz). */
    static File mp3() {
        byte[] bytes = new byte[417 * 10];
        for (int i = 0; i < 10; i++) {
            bytes[i * 417] = (byte) 0xFF;
            bytes[i * 417 + 1] = (byte) 0xFB;
            bytes[i * 417 + 2] = (byte) 0x90;
            bytes[i * 417 + 3] = (byte) 0x00;
        }
        return new File("audio/mpeg", bytes);
    }

    /** A one-page PDF saying that it is a placeholder. */
    static File pdf() {
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                null,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        String content = "BT /F1 14 Tf 20 100 Td (Placeholder program) Tj ET";
        objects[3] = "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream";
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return new File("application/pdf", pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /** A subtitle file with one cue. */
    static File srt() {
        return new File("text/plain; charset=utf-8",
                "1\n00:00:00,000 --> 00:00:02,000\nPlaceholder\n".getBytes(StandardCharsets.UTF_8));
    }
}

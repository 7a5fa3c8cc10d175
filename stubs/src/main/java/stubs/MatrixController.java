package stubs;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * STAND-IN for the matrix controller, a server that commands the boxes and cannot be had here.
 * It listens on TCP 20003 (or the port given as the first argument), sends each line typed on its
 * input (an MXTCCtrl command) to the connected box as a frame, and prints the frames that the box
 * sends back. A frame is a 16-byte header of four big-endian words (1481922635, 9, body length,
 * 2) and a GB2312 body, as the box's InputThread and OutputThread read and write them.
 */
public class MatrixController {
    static final Charset GB2312 = Charset.forName("GB2312");
    private static volatile Socket box;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 20003;
        final ServerSocket server = new ServerSocket(port);
        System.out.println("matrix controller listening on " + port);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Socket s = server.accept();
                        box = s;
                        System.out.println("box connected from " + s.getRemoteSocketAddress());
                        print(s);
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty()) {
                send(line.trim());
            }
        }
        server.close();
    }

    static synchronized void send(String command) throws IOException {
        Socket s = box;
        if (s == null) {
            System.out.println("no box connected");
            return;
        }
        byte[] body = command.getBytes(GB2312);
        ByteBuffer frame = ByteBuffer.allocate(16 + body.length);
        frame.putInt(1481922635).putInt(9).putInt(body.length).putInt(2).put(body);
        OutputStream out = s.getOutputStream();
        out.write(frame.array());
        out.flush();
        System.out.println("sent " + command);
    }

    /** Prints the frames of one connection until it closes. */
    static void print(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        try {
            while (true) {
                in.readInt();
                in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readInt();
                in.readFully(body);
                System.out.println("received " + new String(body, GB2312).trim());
            }
        } catch (IOException e) {
            System.out.println("box disconnected");
        }
    }
}

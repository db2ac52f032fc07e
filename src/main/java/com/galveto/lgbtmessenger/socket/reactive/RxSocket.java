/*
 * Wraps one shared plain TCP socket in RxJava observables. connectSocket opens the socket on an IO
 * thread, stores the socket, writer and reader in the singleton's fields, then on the main thread
 * emits the connection flag and completes. listenSocket reads that same reader line by line and
 * emits each line as a string until the stream ends, an IOException occurs or the subscriber
 * disposes. It therefore needs a successful connectSocket first.
 */
package com.galveto.lgbtmessenger.socket.reactive;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

public class RxSocket {

    private Socket mSocket;
    private PrintWriter mPrintWriter;
    private BufferedReader mBufferedReader;

    private static RxSocket ourInstance = new RxSocket();

    public static RxSocket getInstance() {
        return ourInstance;
    }

    public Observable connectSocket(String ip, String port) {
       return Observable.<Boolean>create(e -> {
            // An empty ip fails at once with an error, before any network work.
            if (ip.isEmpty()) {
                e.onError(new Throwable("IpCantNotBeNull"));
            } else {

                try {
                    InetAddress socketAddress = InetAddress.getByName(ip);
                    // The port arrives as text, so a value such as "80a" throws
                    // NumberFormatException, which is reported through onError below.
                    mSocket = new Socket(socketAddress, Integer.parseInt(port));
                    // Autoflush is on, so each println call flushes the stream.
                    mPrintWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream(), "UTF-8")), true);
                    mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
                    e.onNext(mSocket.isConnected());
                    e.onComplete();
                } catch (IOException ee) {
                    e.onError(ee);
                } catch (NumberFormatException ee) {
                    e.onError(ee);
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable listenSocket() {
        // No scheduler is set, so this loop runs in the subscribing thread and blocks it on
        // readLine.
        return Observable.create(e -> {
            // Stops once the subscriber has disposed; an error after that is dropped, not thrown
            while (mSocket.isConnected() && !e.isDisposed()) {
                try {

                    String messageFromServer = mBufferedReader.readLine();
                    if (messageFromServer != null) {
                        e.onNext(messageFromServer);
                    } else {
                        e.tryOnError(new Throwable("CantReadDataFromSocket"));
                        break;
                    }
                } catch (IOException ex) {
                    e.tryOnError(ex);
                    break;
                }

            }
        });
    }


}

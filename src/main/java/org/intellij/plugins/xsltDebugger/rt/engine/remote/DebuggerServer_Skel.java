/*
 * Receives remote calls for a DebuggerServer and turns each one into a direct method call on that
 * object. dispatch first settles which operation is wanted. It takes either a nonnegative index,
 * checked against interfaceHash, or a per-method hash that it maps to an index. It then reads any
 * arguments from the call's input stream, releases that stream, invokes the server method and
 * writes the return value to the result stream. The operations table, the hash branches and the
 * switch cases must stay in step, because index n means the same method in all three.
 */
package org.intellij.plugins.xsltDebugger.rt.engine.remote;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.List;

import org.intellij.plugins.xsltDebugger.rt.engine.Debugger;
import org.intellij.plugins.xsltDebugger.rt.engine.Value;

/**
 * Holds only static tables and no per-call state, so one instance can serve calls for whatever
 * DebuggerServer object dispatch is handed.
 */
public final class DebuggerServer_Skel
        implements Skeleton
{
    /**
     * Method signatures in index order, where position n matches case n in dispatch and the opnum
     * assigned by hash branch n. For example, index 9 is ping, hash branch 9 assigns opnum 9, and
     * case 9 calls server.ping().
     */
    private static final Operation[] operations = {
            new Operation("org.intellij.plugins.xsltDebugger.rt.engine.Value eval(java.lang.String)"),
            new Operation("org.intellij.plugins.xsltDebugger.rt.engine.remote.RemoteBreakpointManager getBreakpointManager()"),
            new Operation("org.intellij.plugins.xsltDebugger.rt.engine.remote.RemoteDebugger.Frame getCurrentFrame()"),
            new Operation("org.intellij.plugins.xsltDebugger.rt.engine.remote.RemoteDebugger.EventQueue getEventQueue()"),
            new Operation("java.util.List getGlobalVariables()"),
            new Operation("org.intellij.plugins.xsltDebugger.rt.engine.remote.RemoteDebugger.Frame getSourceFrame()"),
            new Operation("org.intellij.plugins.xsltDebugger.rt.engine.Debugger.State getState()"),
            new Operation("boolean isStopped()"),
            new Operation("void pause()"),
            new Operation("boolean ping()"),
            new Operation("void resume()"),
            new Operation("boolean start()"),
            new Operation("void step()"),
            new Operation("void stepInto()"),
            new Operation("void stop(boolean)"),
            new Operation("boolean waitForDebuggee()"),
            new Operation("org.intellij.plugins.xsltDebugger.rt.engine.Debugger.State waitForStateChange(org.intellij.plugins.xsltDebugger.rt.engine.Debugger.State)")
    };

    /**
     * Checked only when the caller sends a nonnegative opnum; a caller whose interface hash
     * differs from this value is refused before the server object is touched.
     */
    private static final long interfaceHash = 7164614176522088851L;

    /**
     * Runs one remote call to completion. Stream failures while reading arguments are wrapped in
     * UnmarshalException, and failures while writing the return are wrapped in MarshalException.
     * Exceptions thrown by the server method itself are not caught here and propagate out of
     * dispatch unchanged.
     */
    @Override
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
            throws Exception
    {
        // a negative operation number means the method is identified by its hash
        if (opnum < 0) {
            // Each known hash maps to a fixed index, so both addressing modes share the switch
            // below. For example, a hash-addressed call that matches the branch assigning 12 runs
            // the same case 12 as an index-addressed call with opnum 12.
            if (hash == 6542167748402478088L) {
                opnum = 0;
            } else if (hash == 5939653348572899311L) {
                opnum = 1;
            } else if (hash == 6884288450708215768L) {
                opnum = 2;
            } else if (hash == -4485290415292362692L) {
                opnum = 3;
            } else if (hash == 7108530881704643710L) {
                opnum = 4;
            } else if (hash == 423227623140741905L) {
                opnum = 5;
            } else if (hash == -7859632297394288744L) {
                opnum = 6;
            } else if (hash == -4077188181278571856L) {
                opnum = 7;
            } else if (hash == 1639469221423500225L) {
                opnum = 8;
            } else if (hash == 587447140426392889L) {
                opnum = 9;
            } else if (hash == 4126995468303716546L) {
                opnum = 10;
            } else if (hash == -5763238569810955180L) {
                opnum = 11;
            } else if (hash == -8924625243277671205L) {
                opnum = 12;
            } else if (hash == 1356862432523816337L) {
                opnum = 13;
            } else if (hash == -442959396088045460L) {
                opnum = 14;
            } else if (hash == -5536411189746150472L) {
                opnum = 15;
            } else if (hash == -427480945115709891L) {
                opnum = 16;
            } else {
                // Any hash outside the seventeen listed ones ends here, so a new remote method
                // needs a new table entry, a new hash branch and a new case, all at the same
                // index.
                throw new UnmarshalException("invalid method hash");
            }
        } else if (hash != interfaceHash) {
            // Index-addressed calls pass only with a matching interface hash. Hash-addressed calls
            // skip this check because the method hash already names the operation.
            throw new SkeletonMismatchException("interface hash mismatch");
        }

        // The cast runs after the opnum is resolved, so an unknown hash or interface mismatch is
        // reported before any ClassCastException from a wrong object type.
        DebuggerServer server = (DebuggerServer) obj;
        // Every hash branch assigns a value from 0 to 16, so only a directly sent index above 16
        // reaches the default branch.
        switch (opnum) {
            case 0: {
                String arg1;
                try {
                    final ObjectInput inputStream = call.getInputStream();
                    // The single argument is read as an object and cast to String; a null written
                    // by the caller arrives as null and is passed on to eval unchanged.
                    arg1 = (String) inputStream.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // Releasing in finally frees the input stream even when reading or casting
                    // fails, and always before the server method runs.
                    call.releaseInputStream();
                }

                // If eval throws, dispatch exits here and no result stream is ever opened.
                final Value eval = server.eval(arg1);

                try {
                    // Passing true opens the reply as a normal return, into which the Value is
                    // then serialized.
                    final ObjectOutput resultStream = call.getResultStream(true);
                    resultStream.writeObject(eval);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 1: {
                // With no arguments to read, the input stream is released at once, before the
                // server method is called; the same order holds for every argument-less case.
                call.releaseInputStream();
                final RemoteBreakpointManager breakpointManager = server.getBreakpointManager();

                try {
                    final ObjectOutput resultStream2 = call.getResultStream(true);
                    resultStream2.writeObject(breakpointManager);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 2: {
                call.releaseInputStream();
                final RemoteDebugger.Frame currentFrame = server.getCurrentFrame();

                try {
                    final ObjectOutput resultStream3 = call.getResultStream(true);
                    resultStream3.writeObject(currentFrame);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 3: {
                call.releaseInputStream();
                final RemoteDebugger.EventQueue eventQueue = server.getEventQueue();

                try {
                    final ObjectOutput resultStream4 = call.getResultStream(true);
                    resultStream4.writeObject(eventQueue);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 4: {
                call.releaseInputStream();
                // The raw List is written as one object, so every element must be writable by the
                // object stream; if one is not, the IOException becomes a MarshalException.
                final List globalVariables = server.getGlobalVariables();

                try {
                    final ObjectOutput resultStream5 = call.getResultStream(true);
                    resultStream5.writeObject(globalVariables);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 5: {
                call.releaseInputStream();
                final RemoteDebugger.Frame sourceFrame = server.getSourceFrame();

                try {
                    final ObjectOutput resultStream6 = call.getResultStream(true);
                    resultStream6.writeObject(sourceFrame);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 6: {
                call.releaseInputStream();
                // The State result travels by writeObject like the other object-typed returns, so
                // a null result is written as null.
                final Debugger.State state = server.getState();

                try {
                    final ObjectOutput resultStream7 = call.getResultStream(true);
                    resultStream7.writeObject(state);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 7: {
                call.releaseInputStream();
                final boolean stopped = server.isStopped();

                try {
                    final ObjectOutput resultStream8 = call.getResultStream(true);
                    // Primitive boolean results use writeBoolean rather than writeObject, so no
                    // boxed Boolean is sent.
                    resultStream8.writeBoolean(stopped);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 8: {
                call.releaseInputStream();
                // Nothing is returned, so only the reply header is produced below.
                server.pause();

                try {
                    // For void methods the result stream is still opened with true to mark a
                    // normal return, even though nothing is written to it.
                    final ObjectOutput resultStream9 = call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 9: {
                call.releaseInputStream();
                // The ping result is sent straight back with writeBoolean, the same way as for the
                // other boolean-returning methods.
                final boolean ping = server.ping();

                try {
                    final ObjectOutput resultStream10 = call.getResultStream(true);
                    resultStream10.writeBoolean(ping);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 10: {
                call.releaseInputStream();
                server.resume();

                try {
                    final ObjectOutput resultStream11 = call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 11: {
                call.releaseInputStream();
                // The boolean from start is returned unchanged; this stub does not interpret it.
                final boolean start = server.start();

                try {
                    final ObjectOutput resultStream12 = call.getResultStream(true);
                    resultStream12.writeBoolean(start);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 12: {
                call.releaseInputStream();
                server.step();

                try {
                    final ObjectOutput resultStream13 = call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 13: {
                call.releaseInputStream();
                server.stepInto();

                try {
                    final ObjectOutput resultStream14 = call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 14: {
                final boolean arg2;
                try {
                    final ObjectInput inputStream2 = call.getInputStream();
                    // The boolean argument comes from readBoolean, which can throw only
                    // IOException, so this case has no ClassNotFoundException handler.
                    arg2 = inputStream2.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }

                // stop runs only after the input stream is released, matching the order used for
                // the object-argument cases.
                server.stop(arg2);

                try {
                    final ObjectOutput resultStream15 = call.getResultStream(true);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 15: {
                call.releaseInputStream();
                final boolean waitForDebuggee = server.waitForDebuggee();

                try {
                    final ObjectOutput resultStream16 = call.getResultStream(true);
                    resultStream16.writeBoolean(waitForDebuggee);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            case 16: {
                Debugger.State arg3;
                try {
                    final ObjectInput inputStream3 = call.getInputStream();
                    // A stream holding some other type makes this cast throw ClassCastException,
                    // which is not wrapped; the finally block still releases the input before it
                    // leaves dispatch.
                    arg3 = (Debugger.State) inputStream3.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }

                // The reply is written only after waitForStateChange returns, so the remote caller
                // waits for as long as this call takes.
                final Debugger.State state2 = server.waitForStateChange(arg3);

                try {
                    final ObjectOutput resultStream17 = call.getResultStream(true);
                    // The resulting State is serialized with writeObject, so the caller receives
                    // whatever value the server returned, including null.
                    resultStream17.writeObject(state2);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;
            }
            default: {
                // Reached only by an index sent directly with the right interface hash, since
                // hash-addressed calls never leave opnum outside 0 to 16.
                throw new UnmarshalException("invalid method number");
            }
        }
    }

    public Operation[] getOperations() {
        // Returns a copy of the array so callers cannot reorder or replace entries in the shared
        // static table that the dispatch indexes correspond to; the Operation objects themselves
        // are shared.
        return operations.clone();
    }
}

package com.selrenor.UpgradeServerV2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * RMI server that receives an upgrade package in numbered parts, checks it, runs upgrade.server.sh
 * and relays its output to the client callback. All state is static, so it handles one upgrade at
 * a time.
 */
public class UpgradeServerV2 extends UnicastRemoteObject implements UpgradeServerAPI {

	private static final long serialVersionUID = 1L;

	/** The time when the server started. */
	private static long NumMillisAtStart = 0;
	/** The PrintStream object used to log a message. */
	private static PrintStream OutputStream;
	/** The RMI port used by the server. */
	private static String RegistryPort;
	/** The RMI port used by the client. */
	private static String ClientRegistryPort;
	/** The RMI IP address used by the client. */
	private static String ClientRegistryIP;
	/**
	 * The cookie that has to be passed with each remote command to indicate
	 * that the command is authorized to be used.
	 */
	private static String CookieStr;
	/** The file object used to create sync file. */
	private static File SyncFile;
	/** The directory where the tar.gz file is saved. */
	private static String UpgradeDir;
	/** Client notification flag. */
	private static boolean NotifyClient = false;

	// These are variables to be used by the individual commands
	/** Exit from upgrade mode flag. */
	private static volatile boolean ExitUpgradeMode = false;
	/** The exit value to be used during System.exit(). */
	private static int ExitValue = 0;

	/**
	 * Stage 1 of the upgrade can handle TWO different types of packages, the
	 * 2-Stage upgrade and the 1-Stage upgrade. The 2-Stage upgrade carries
	 * extended information and requires a MD5 checksum validation. Otherwise
	 * we treat them basically the same.
	 */
	private static boolean TwoStageUpgrade = true;

	/**
	 * Used for the 2-Stage Upgrade. True if the package requires a reboot or a
	 * restart of the network or of hydra, so the client will be disconnected.
	 */
	private static boolean WillDisconnect = false;
	/** MD5 hex digest string. */
	private static String MD5Value = null;
	/** Calculated MD5 hex digest string for the uploaded file. */
	private static String FileMD5 = null;
	/** Output stream to write to the upgrade archive file. */
	private static FileOutputStream fs = null;
	/**
	 * Buffered output stream to write the uploaded archive file, with a 8k
	 * byte buffer.
	 */
	private static BufferedOutputStream bs = null;
	/** Sequence number of next expected file part. */
	private static long NextSequenceNumberExpected = 1;
	/** Full path of the upgrade filename. */
	private static String UpgradeGzipFile = null;
	/** The Executable Name of the external script to be executed. */
	private static String ExecName;
	/**
	 * The Process object. You can call its method, get the stdin, stdout stream
	 * and wait until it returns.
	 */
	private static Process Proc = null;

	/** The client updater API. */
	private static ClientUpdaterAPI UpdateClient = null;
	/** Marker file created when stage 2 is started. */
	private static File StartStage2File = new File("/tmp/Stage2File.tmp");
	/**
	 * The file object for the file that holds the paramaters needed to
	 * sigclient to start exec of upgrade stage 2.
	 */
	private static File SigClientFile = new File("/var/log/sigclient.tmp");
	/** Buffered input stream to read the output of the upgrade process. */
	private static BufferedInputStream Istream = null;
	/** Upgrade file download completed OK. */
	private static boolean Stage1Ready = false;
	/** Upgrade stage 1 completed OK. */
	private static boolean Stage2Ready = false;

	public UpgradeServerV2() throws RemoteException {
	}

	/**
	 * Entry point of the upgrade server.
	 */
	public static void main(String[] args) {
		// Make sure we have the right number of parameters....
		NumMillisAtStart = System.currentTimeMillis();

		// All seven arguments are required; their positions are fixed below.
		if (args.length != 7) {
			System.out
					.println("Syntax - UpgradeServerV2 <Client IP> <Client Port> <Server Port> <Cookie> <SyncFile> <UpgradePartition> <Notify Server>");
			System.exit(1);
		}

		// Init the log file, named with a time stamp so every run gets its
		// own file.
		String dateFormat = "yyyyMMddHHmmss";
		SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat);
		Date date = new Date();

		try {
			// The stamp has one-second resolution, so two runs started in the same second write to
			// the same file.
			FileOutputStream fo = new FileOutputStream(new File(
					"/var/log/upgrade_" + dateFormatter.format(date) + ".out"));
			OutputStream = new PrintStream(fo);
		} catch (Exception e) {
			System.exit(1);
		}

		ClientRegistryIP = args[0];

		ClientRegistryPort = args[1];

		RegistryPort = args[2];

		CookieStr = args[3];

		SyncFile = new File(args[4]);

		UpgradeDir = args[5];

		// Only the exact string "1" turns notification on.
		NotifyClient = (args[6].equals("1")) ? true : false;

		// Build the full pathname for the upgrade filename
		UpgradeGzipFile = UpgradeDir + "/" + "upgrade.gz";

		WriteToLogFile("Starting Java Upgrade Server\n");
		WriteToLogFile("Args: ");
		for (int i = 0; i < args.length; i++) {
			if (args[i] == null)
				WriteToLogFile("args[" + i + "] = null");
			else
				WriteToLogFile("args[" + i + "] = " + args[i]);
		}

		// Starting the RMI Server
		Registry registry = null;

		try {
			registry = LocateRegistry
					.createRegistry(Integer.parseInt(RegistryPort));
			WriteToLogFile("java RMI registry Created.");
		} catch (Exception e) {
			WriteToLogFile("java RMI registry already exists.");
			e.printStackTrace(OutputStream);
		}
		try {
			// The server binds in the registry that already holds its port.
			if (registry == null)
				registry = LocateRegistry.getRegistry(Integer.parseInt(RegistryPort));
			registry.rebind("UpgradeServerAPI", new UpgradeServerV2());
			WriteToLogFile("Upgrade Server API bound in registry");
		} catch (Exception e) {
			WriteToLogFile("RMI server exception:\n" + e);
			e.printStackTrace(OutputStream);
			// Unbound, no client can reach this server: it exits instead of waiting.
			ExitValue = 1;
			ExitUpgradeMode = true;
		}

		// Create the sync file, in case it doesn't already exist.
		try {
			// Does nothing if the file already exists.
			SyncFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace(OutputStream);
		}

		// We're starting fresh, so delete any existing indication
		// that stage 2 has been started.
		StartStage2File.delete();

		// With notify set, this run reports stage 2 as complete; if that call succeeds, the wait
		// loop below ends at once.
		if (NotifyClient) {
			if (UpdateClient == null)
				UpdateClient = GetRemoteServices(ClientRegistryIP,
						Integer.parseInt(ClientRegistryPort), "ClientUpdaterAPI");
			if (UpdateClient == null) {
				WriteToLogFile("ERROR: Could not connect to the Upgrade Client");
			} else {
				// Tell the client that stage 2 has completed, then leave
				// upgrade mode.
				try {
					WriteToLogFile("Sending Stage 2 Complete Message to Client");
					UpdateClient.SetUpgradeFinished_Stage2("Stage 2 Complete.\n",
							CookieStr);
					ExitUpgradeMode = true;
				} catch (IOException e) {
					e.printStackTrace(OutputStream);
				}

				// If the sigclient config file exisits, delete it so no
				// further restart attempts of sigclient will be triggered.
				if (SigClientFile.exists())
					SigClientFile.delete();
			}
		}

		// RMI threads set ExitUpgradeMode; it is checked about once a second.
		while (!ExitUpgradeMode) {
			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace(OutputStream);
			}
		}
		
		WriteToLogFile("NSM Upgrade Server is Exiting\n");
		if (OutputStream != null) {
			OutputStream.flush();
			OutputStream.close();
		}
		// An explicit exit is needed because the exported remote object would otherwise keep the
		// JVM running.
		System.exit(ExitValue);
	}

	/**
	 * Writes a string argument to the server log file, prefixed with the
	 * elapsed time since the server started.
	 * 
	 * @param st
	 *            a string argument which the content can be saved to the log
	 *            file.
	 */
	private static synchronized void WriteToLogFile(String st) {
		// Synchronized so log lines from RMI calls and reader threads are written one at a time.
		long numsec = 0L;
		long nummin = 0L;
		long numhour = 0L;
		long numday = 0L;
		String header = "";
		long numSecNow = (System.currentTimeMillis() - NumMillisAtStart) / 1000L;

		// Each field holds the total elapsed amount in its own unit
		numsec = numSecNow;
		// Fields are running totals, not remainders, e.g. 3725 seconds gives the header
		// "0:1:62:3725 ,".
		nummin = numSecNow / 60L;
		numhour = nummin / 60L;
		numday = numhour / 24L;
		header = numday + ":" + numhour + ":" + nummin + ":" + numsec + " ,";

		try {
			OutputStream.println(header + st);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get the XML MD5sum
	 * 
	 * @param xml
	 *            - xml string
	 * @return the xml md5sum string
	 */
	private String GetMD5(String xml) {
		int x, y;
		String startString = "<tarball_md5sum>";
		String endString = "</tarball_md5sum>";

		x = xml.indexOf(startString);
		y = xml.indexOf(endString);
		// A missing closing tag makes substring throw; PrepareToSendNewFile reports that as
		// invalid XML.
		return xml.substring(x + startString.length(), y);
	}

	private static byte[] CreateChecksum(String filename) throws Exception {
		InputStream fis = new FileInputStream(filename);
		byte[] buffer = new byte[1024];
		MessageDigest complete = MessageDigest.getInstance("MD5");
		int numRead;
		do {
			// Reads until end of stream; zero-length reads add nothing to the digest.
			numRead = fis.read(buffer, 0, 1024);
			if (numRead > 0) {
				complete.update(buffer, 0, numRead);
			}
		} while (numRead != -1);
		fis.close();
		return complete.digest();
	}

	// Returns the MD5 digest of the file as a lower case hex string
	public static String GetMD5Value(String filename) throws Exception {
		byte[] b = CreateChecksum(filename);
		String result = "";

		for (int i = 0; i < b.length; i++) {
			// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so each
			// byte gives exactly two digits, e.g. 0x0a -> 266 -> "10a" -> "0a", and a byte of -1
			// -> 255 -> 511 -> "1ff" -> "ff".
			result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result;
	}

	private boolean IsMD5Good(String filename, String md5value) throws Exception {
		String dg = GetMD5Value(filename);
		// Kept for the error message built in StartUpgrade_Stage1.
		FileMD5 = "<" + filename + " " + dg + ">";
		// Case-sensitive comparison; the computed digest is lower case hex, so the expected value
		// must be too.
		if (!md5value.equals(dg)) {
			return false;
		} else
			return true;
	}

	/**
	 * Checks whether the 2-Stage package will disconnect the client, which is
	 * the case if any of <reboot_required>, <restart_network> or
	 * <restart_hydra> is set to yes in the xml string.
	 * 
	 * @param xml
	 *            - xml string
	 */
	private boolean WillDisconnectHappen(String xml) {
		int x, y;

		String startString = "<reboot_required>";
		String endString = "</reboot_required>";

		x = xml.indexOf(startString);
		y = xml.indexOf(endString);

		// Tags are checked in order and the first "yes" returns, so later tags are parsed only
		// when earlier ones are not "yes"; each parsed tag needs its closing tag.
		String rflag = xml.substring(x + startString.length(), y);
		// The value must be exactly "yes" in any case; surrounding whitespace makes it count as
		// no.
		if (rflag.equalsIgnoreCase("yes")) {
			return true;
		}

		startString = "<restart_network>";
		endString = "</restart_network>";

		x = xml.indexOf(startString);
		y = xml.indexOf(endString);

		String nflag = xml.substring(x + startString.length(), y);
		if (nflag.equalsIgnoreCase("yes")) {
			return true;
		}

		startString = "<restart_hydra>";
		endString = "</restart_hydra>";

		x = xml.indexOf(startString);
		y = xml.indexOf(endString);

		String hflag = xml.substring(x + startString.length(), y);
		if (hflag.equalsIgnoreCase("yes")) {
			return true;
		}

		else
			return false;
	}

	/**
	 * Process the output produced by the upgrade script.
	 * 
	 * @param line
	 *            the input string that is to be processed.
	 * @param stage2
	 *            this marks the boolean flag for stage2. It is true if it is
	 *            stage2; otherwise it is false.
	 * @return true once the "INSTALL_STATUS_MESSAGE: done" line was seen
	 */
	private boolean ProcessLine(String line, boolean stage2) throws Exception {
		String s;
		BufferedReader reader = new BufferedReader(new StringReader(line));

		boolean installDone = false;
		String token;
		do {
			// Each line of the chunk is handled separately; a null from readLine means the chunk
			// is used up.
			if ((token = reader.readLine()) == null)
				break;
			if (token.indexOf("INSTALL_STATUS_MESSAGE") > -1) {
				// See if installation of that upgrade package done.
				if ((token.indexOf("INSTALL_STATUS_MESSAGE: done") > -1)
						&& !installDone) {
					installDone = true;

					// Now is the real test whether the installation has worked
					// OK.
					if (token.indexOf("[0]") > -1) // Success exec
					{
						if (stage2) {
							Stage1Ready = false;
							Stage2Ready = false;

							// When the package will disconnect the client, nothing is sent to it;
							// the flag still ends upgrade mode.
							if (!WillDisconnect) {
								UpdateClient.SendStatusMessage(token + "\n",
										CookieStr);
								UpdateClient
										.SetUpgradeFinished_Stage2(
												"Completed installation of Stage 2.\n",
												CookieStr);
								ExitUpgradeMode = true;
								return installDone;
							} else {
								// When it will disconnect there will be no
								// connected client to get the above messages.
								ExitUpgradeMode = true;
							}
						} else {
							// Stage2Ready is set only here, on a stage 1 success, and
							// StartUpgrade_Stage2 refuses to run without it.
							Stage1Ready = false;
							Stage2Ready = true;
							UpdateClient.SendStatusMessage(token + "\n", CookieStr);
							UpdateClient
									.SetUpgradeFinished_Stage1(
											"Completed installation of Stage 1.\n",
											CookieStr);
							return installDone;
						}
					}

					else { // fail exec
						// installDone stays true here, so the reader loop stops after this chunk
						// and SendNeverNotifiedToClient is not called.
						s = "Install Error: " + token;
						WriteToLogFile(s);
						UpdateClient.SetError(s + "\n", CookieStr);
						UpdateClient.SendStatusMessage(token + "\n", CookieStr);

						// On an installation error, delete the sigclient
						// config file if it exists
						if (SigClientFile.exists())
							SigClientFile.delete();
					}
				} else {
					UpdateClient.SendStatusMessage(token + "\n", CookieStr);
				}

			} else
				UpdateClient.SendStatusMessage(token + "\n", CookieStr);

		} while (true);
		return installDone;
	}

	/**
	 * Notifies the client that the installation has completed when the
	 * upgrade output never contained the "INSTALL_STATUS_MESSAGE: done" line.
	 * Waits for the process to finish and reports its exit code.
	 * 
	 * @param p
	 *            The process object that contains the status messages produced
	 *            by the upgrade executable.
	 * @param stage2
	 *            true if it is stage2, which is then reported finished.
	 */
	private void SendNeverNotifiedToClient(Process p, boolean stage2) {
		try {
			WriteToLogFile("Sending to the CMC: Waiting for installaiton to complete ...");
			UpdateClient.SendStatusMessage(
					"Waiting for installaiton to complete ...\n", CookieStr);

			// Blocks until the script exits; completion is reported to the client whether or not
			// the exit code is zero.
			p.waitFor();

			String s;

			if (p.exitValue() != 0) {
				WriteToLogFile("In sendNeverNotifiedToClient. Getting error status: "
						+ p.exitValue());
				UpdateClient.SetError(
						"The installation program did not complete successfully. (exit code "
								+ p.exitValue() + ")", CookieStr);
				s = "The installation program did not complete successfully. (exit code "
						+ p.exitValue() + ")";
				WriteToLogFile("Sending to the CMC: " + s);
			}
			if (stage2)
				UpdateClient.SetUpgradeFinished_Stage2(
						"Completed installation.\n", CookieStr);
			else
				UpdateClient.SetUpgradeFinished_Stage1(
						"Completed installation.\n", CookieStr);
			s = "Completed installation.\n";
			WriteToLogFile("Sending to the CMC: " + s);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean GiveClientUpdateObject(ClientUpdaterAPI UpdateObject,
			String MagicNumber) throws RemoteException {
		// Authorize the command
		if (!MagicNumber.equals(CookieStr)) {
			WriteToLogFile("SECURITY ERROR: Give Client Update Object was called but Magic Number was not correct");
			return false;
		}

		// A callback supplied by the client replaces any one looked up earlier.
		UpdateClient = UpdateObject;
		try {
			UpdateClient.SendStatusMessage(
					"The Client Update Object was successfully Installed\n",
					CookieStr);
		} catch (RemoteException e) {
			e.printStackTrace(OutputStream);
		}
		if (UpdateClient == null)
			return false;
		else {
			WriteToLogFile("Received Callback object from Client");
			return true;
		}
	}

	/**
	 * Get a remote registry object using rmi protocol
	 * 
	 * @param regIP
	 *            - the IP address
	 * @param regPort
	 *            - the port number of the registry
	 * @param svcName
	 *            - the service name; the lookup always uses "ClientUpdaterAPI"
	 * @return the remote services object
	 */
	public static ClientUpdaterAPI GetRemoteServices(String regIP,
			int regPort, String svcName) {
		ClientUpdaterAPI classRef = null;

		try {
			Registry registry = LocateRegistry.getRegistry(regIP, regPort);
			classRef = (ClientUpdaterAPI) registry.lookup("ClientUpdaterAPI");
		} catch (Exception e) {
			String s = "ERROR: Could Not Connect to Server: rmi://" + regIP
					+ ":" + regPort + "/ClientUpdaterAPI";
			WriteToLogFile(s);
			e.printStackTrace(OutputStream);
		}
		return classRef;
	}

	@Override
	public boolean PrepareToSendNewFile(String xml, String MagicNumber)
			throws RemoteException {
		// Authorize the command
		if (!MagicNumber.equals(CookieStr)) {
			WriteToLogFile("SECURITY ERROR: Prepare To Send New File was called but Magic Number was not correct");
			return false;
		}

		// The callback is looked up on first use if the client has not supplied one.
		if (UpdateClient == null)
			UpdateClient = GetRemoteServices(ClientRegistryIP,
					Integer.parseInt(ClientRegistryPort), "ClientUpdaterAPI");
		if (UpdateClient == null) {
			WriteToLogFile("ERROR: PrepareToSendNewFile was called but No Server Callback Object Exists");
			return false;
		}

		// Starting a new upload cancels readiness from any earlier one.
		Stage1Ready = false;
		Stage2Ready = false;

		WriteToLogFile("Received Prepare to upload Upgrade File Command");
		WriteToLogFile(xml);

		// Now let check what kind of package type we have. The 2-Stage upgrade
		// will pass the extended information whereas the 1-Stage upgrade will
		// only pass the MD5 hex digest string...
		int x = xml.indexOf("extended_information");
		try {
			if (x > -1) {
				TwoStageUpgrade = true;
				// Parsed before the digest, so a missing reboot or restart tag fails the call
				// before the digest is read.
				WillDisconnect = WillDisconnectHappen(xml);
				MD5Value = GetMD5(xml);
				WriteToLogFile("This is a 2 Stage Package");
			} else {
				TwoStageUpgrade = false;
				// For a 1-Stage package the whole string is kept as the digest, but
				// StartUpgrade_Stage1 compares it only for 2-Stage packages.
				MD5Value = xml;
				WriteToLogFile("This is a 1 Stage Package");
			}
		} catch (Exception e) {
			WriteToLogFile("Invalid XML Data Received");
			e.printStackTrace(OutputStream);
			throw new RemoteException("Invalid XML Data Received");
		}

		// Prepare to receive the file
		try {
			// Closes the stream of an earlier upload and truncates any upgrade.gz left from it.
			if (fs != null)
				fs.close();
			fs = new FileOutputStream(new File(UpgradeGzipFile));
			bs = new BufferedOutputStream(fs);
		} catch (Exception e) {
			e.printStackTrace(OutputStream);
			return false;
		}

		// The next upload must start again at part 1.
		NextSequenceNumberExpected = 1;
		return true;
	}

	@Override
	public boolean UploadFile(byte[] data, int len, long sequencenum,
			boolean lastpart, String MagicNumber) throws RemoteException {
		// Authorize the command
		if (!MagicNumber.equals(CookieStr)) {
			WriteToLogFile("SECURITY ERROR: Upload File was called but Magic Number was not correct");
			return false;
		}

		if (UpdateClient == null)
			UpdateClient = GetRemoteServices(ClientRegistryIP,
					Integer.parseInt(ClientRegistryPort), "ClientUpdaterAPI");
		if (UpdateClient == null) {
			WriteToLogFile("ERROR: UploadFile was called but No Server Callback Object Exists");
			return false;
		}

		if (sequencenum == 1)
			WriteToLogFile("Downloading File");

		// The progress mark is printed before the sequence check, so rejected parts also leave a
		// "#".
		OutputStream.print("#");

		// Parts must arrive as 1, 2, 3 ...; a rejected part does not advance the counter, so the
		// same number can be sent again.
		if (sequencenum != NextSequenceNumberExpected) {
			OutputStream.println();
			WriteToLogFile("ERROR: Packed out of Sequence. Received Seq = "
					+ sequencenum + " Expected Seq = "
					+ NextSequenceNumberExpected);
			return false;
		}

		if (bs != null) {
			try {
				// Only the first len bytes of data are written; len must not exceed data.length.
				bs.write(data, 0, len);
			} catch (IOException e) {
				OutputStream.println();
				WriteToLogFile("Could not write to file " + UpgradeGzipFile);
				e.printStackTrace(OutputStream);
				return false;
			}
		} else
			return false;

		NextSequenceNumberExpected = NextSequenceNumberExpected + 1;

		// The file is closed and Stage1Ready set only on the last part, so stage 1 cannot start on
		// a partial download.
		if (lastpart) {
			try {
				bs.close();
				fs.close();
			} catch (Exception e) {
				OutputStream.println();
				WriteToLogFile("Could not write to file " + UpgradeGzipFile);
				e.printStackTrace(OutputStream);
				return false;
			}
			OutputStream.println();
			Stage1Ready = true;
			WriteToLogFile("Download Complete. " + UpgradeGzipFile);
		}
		return true;
	}

	@Override
	public boolean StartUpgrade_Stage1(String MagicNumber)
			throws RemoteException {
		// Authorize the command
		if (!MagicNumber.equals(CookieStr)) {
			WriteToLogFile("SECURITY ERROR: StartUpgrade Stage 1 was called but Magic Number was not correct");
			return false;
		}

		if (UpdateClient == null)
			UpdateClient = GetRemoteServices(ClientRegistryIP,
					Integer.parseInt(ClientRegistryPort), "ClientUpdaterAPI");
		if (UpdateClient == null) {
			WriteToLogFile("ERROR: StartUpgrade Stage 1 was called but No Server Callback Object Exists");
			return false;
		}

		if (!Stage1Ready) {
			WriteToLogFile("ERROR: StartUpgrade Stage 1 was called but Upgrade file has not been successfully downloaded yet.");
			return false;
		}
		// One run per download: a second call is refused while this run goes on.
		Stage1Ready = false;

		// We're starting stage 1, so delete any existing indication
		// that stage 2 has been started.
		StartStage2File.delete();

		WriteToLogFile("Received StartUpgrade Stage 1 Command");

		// Closes the output reader of any earlier run before a new process is started.
		if (Istream != null) {
			try {
				Istream.close();
			} catch (Exception e) {
				e.printStackTrace(OutputStream);
			}
		}

		// Only 2-Stage packages carry a digest to check against.
		if (TwoStageUpgrade) {
			try {
				if (!IsMD5Good(UpgradeGzipFile, MD5Value)) {
					throw new Exception(
							"The install package MD5 is invalid. Got: "
									+ FileMD5 + ", expected: " + MD5Value);
				}
			} catch (Exception e) {
				e.printStackTrace(OutputStream);
				throw new RemoteException(
						"The install package MD5 is invalid. Got: " + FileMD5
								+ ", expected: " + MD5Value);
			}
		}
		/* Now check if the package is in gzip format */
		try {
			FileInputStream fis = new FileInputStream(UpgradeGzipFile);
			int byte1 = fis.read();
			int byte2 = fis.read();
			fis.close();
			// 0x1f 0x8b are the gzip magic bytes; a file shorter than two bytes reads -1 and is
			// rejected.
			if ((byte1 != 0x1f) || (byte2 != 0x8b))
				throw new Exception("The install package must be "
						+ "a gzip compressed tarball.");
		} catch (Exception e) {
			e.printStackTrace(OutputStream);
			throw new RemoteException("The install package must be "
					+ "a gzip compressed tarball.");
		}
		try {
			// start process, setup worker thread to read output
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					byte[] buf = new byte[512];

					boolean exitFlag = false;
					int n = 0;
					String s;
					String rest = "";

					// Start the upgrade Stage 1 exec as a separate thread...
					ExecName = "upgrade.server.sh" + " " + UpgradeDir + " "
							+ UpgradeGzipFile;

					WriteToLogFile("About to exec: " + ExecName);
					try {
						// The error stream joins the output, so a full pipe cannot stop the script.
						Proc = new ProcessBuilder("upgrade.server.sh", UpgradeDir,
								UpgradeGzipFile).redirectErrorStream(true).start();
					} catch (IOException e) {
						e.printStackTrace(OutputStream);
						try {
							UpdateClient.SetError("Could not start " + ExecName + ": " + e.getMessage() + "\n", CookieStr);
						} catch (RemoteException re) {
							re.printStackTrace(OutputStream);
						}
						return;
					}
					WriteToLogFile("Finished exec: " + ExecName);

					// now read from it
					try {
						Istream = new BufferedInputStream(Proc.getInputStream());

						while (!exitFlag
								&& ((n = Istream.read(buf, 0, buf.length)) >= 0)) {
							// A line cut off at the end of a read waits for its rest.
							s = rest + new String(buf, 0, n);
							rest = s.substring(s.lastIndexOf('\n') + 1);
							s = s.substring(0, s.length() - rest.length());
							OutputStream.print("Read from proc: " + s);
							// Reading stops as soon as ProcessLine reports the done line.
							exitFlag = ProcessLine(s, false);
						}
						if (!exitFlag)
							exitFlag = ProcessLine(rest, false);

						if (!exitFlag) // We finished, but there was no
										// "INSTALL_STATUS_MESSAGE: done"
						{
							SendNeverNotifiedToClient(Proc, false);
						}
						// Two-stage packages keep Istream open on purpose: StartUpgrade_Stage2
						// reads the rest of this same process's output, so no new process is
						// started for stage 2.
						if (!TwoStageUpgrade) {
							try {
								Istream.close();
							} catch (Exception e) {
								e.printStackTrace(OutputStream);
							}
						}
					} catch (Exception e) {
						e.printStackTrace(OutputStream);
					}
				}
			});

			t.setDaemon(false);
			t.start();
			// Returns once the reader thread starts; the outcome reaches the client only through
			// the callback.
			return true;

		} catch (Exception e) {
			e.printStackTrace(OutputStream);
		}

		return false;
	}

	@Override
	public boolean StartUpgrade_Stage2(String MagicNumber)
			throws RemoteException {
		// Authorize the command
		if (!MagicNumber.equals(CookieStr)) {
			WriteToLogFile("SECURITY ERROR: StartUpgrade Stage 2 was called but Magic Number was not correct");
			return false;
		}

		if (UpdateClient == null)
			UpdateClient = GetRemoteServices(ClientRegistryIP,
					Integer.parseInt(ClientRegistryPort), "ClientUpdaterAPI");
		if (UpdateClient == null) {
			WriteToLogFile("ERROR: StartUpgrade Stage 2 was called but No Server Callback Object Exists");
			return false;
		}

		if (!Stage2Ready) {
			WriteToLogFile("ERROR: StartUpgrade Stage 2 was called but Stage 1 has not successfully completed yet.");
			return false;
		}

		WriteToLogFile("Received StartUpgrade Stage 2 Command");

		// Stage 2 only applies to two-stage packages; a one-stage package
		// returns false here.

		if (TwoStageUpgrade) {
			if (WillDisconnect) {
				try {
					if (!SigClientFile.exists())
						SigClientFile.createNewFile();
					FileWriter fw = new FileWriter(
							SigClientFile.getAbsoluteFile());
					BufferedWriter bw = new BufferedWriter(fw);

					// The lines follow the order of the first six command-line arguments; whatever
					// reads this file depends on that order.
					bw.write(ClientRegistryIP + "\n");
					bw.write(ClientRegistryPort + "\n");
					bw.write(RegistryPort + "\n");
					bw.write(CookieStr + "\n");
					bw.write(SyncFile + "\n");
					bw.write(UpgradeDir + "\n");
					bw.close();
				} catch (IOException e) {
					e.printStackTrace(OutputStream);
				}
			}

			try {
				// setup worker thread to read the remaining process output
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						byte[] buf = new byte[512];

						boolean exitFlag = false;
						int n = 0;
						String s;
						String rest = "";

						try {
							// Marker that stage 2 has begun; main and StartUpgrade_Stage1 delete
							// it when starting over.
							StartStage2File.createNewFile();

							// Continues reading the Istream left open by the stage 1 reader
							// thread; it must not be closed between the stages.
							while (!exitFlag
									&& ((n = Istream.read(buf, 0, buf.length)) >= 0)) {
								s = rest + new String(buf, 0, n);
								rest = s.substring(s.lastIndexOf('\n') + 1);
								s = s.substring(0, s.length() - rest.length());
								OutputStream.print("Read from proc: " + s);
								exitFlag = ProcessLine(s, true);
							}
							if (!exitFlag)
								exitFlag = ProcessLine(rest, true);
							if (!exitFlag) {
								SendNeverNotifiedToClient(Proc, true);
								if (SigClientFile.exists())
									SigClientFile.delete();
								ExitUpgradeMode = true;
							}
						} catch (Exception e) {
							e.printStackTrace(OutputStream);
						}
					}
				});
				t.setDaemon(false);
				t.start();
				return true;

			} catch (Exception e) {
				e.printStackTrace(OutputStream);
			}
		}
		// A 1-Stage package has no stage 2, so the call returns false.
		return false;
	}

	@Override
	public boolean ExitUpgradeMode(String MagicNumber) throws RemoteException {
		// Authorize the command
		if (!MagicNumber.equals(CookieStr)) {
			WriteToLogFile("SECURITY ERROR: Exit Upgrade Mode was called but Magic Number was not correct");
			return false;
		}

		WriteToLogFile("Received ExitUpgradeMode Command");
		// The main loop sees this within about a second and exits with ExitValue.
		ExitUpgradeMode = true;
		return true;
	}

}

package com.cl.bdj.stub;

import com.cl.bdj.main.BDJCFacade;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Stands in for the native player: the program's start. It loads the stand-in's JNI library and
 * the disc folder, starts the runtime as the native player does when a disc starts (INIT_BDJ,
 * SET_CURRENT_NATIVE_CONTEXT_ID, INIT_TITLE of the first title), then reads commands from standard
 * input, one a line: "CODE ARG ..." with the decimal code of BDJCFacade.executeCommand and its
 * arguments split at spaces (double quotes around an argument that holds spaces). It prints each
 * command's result; "quit", or the end of the input, exits all applications and ends the program.
 * 
 * Usage: Launcher disc-folder [library-path], the library by default target/libbdjstandin.so.
 */
public final class Launcher {
  private static final String DEFAULT_LIBRARY = "target/libbdjstandin.so";
  private static final int INIT_BDJ = 0x00;
  private static final int EXIT_ALL = 0x01;
  private static final int INIT_TITLE = 0x05;
  private static final int SET_SCREEN_RESOLUTION = 0x09;
  private static final int SET_CURRENT_NATIVE_CONTEXT_ID = 0x0e;
  /** The context id the stand-in player hands the runtime. */
  private static final String NATIVE_CONTEXT_ID = "1";

  public static void main(String[] args) throws IOException {
    if (args.length < 1 || args.length > 2) {
      System.err.println("usage: java @jvm.args -cp target/classes " + Launcher.class.getName()
          + " <disc folder> [<library path>]");
      System.exit(2);
    }
    BDJCFacade.initNativeLib(new File(args.length > 1 ? args[1] : DEFAULT_LIBRARY).getAbsolutePath());
    StandInPlayer.loadDisc(new File(args[0]));

    execute(INIT_BDJ, new String[0]);
    execute(SET_CURRENT_NATIVE_CONTEXT_ID, new String[] { NATIVE_CONTEXT_ID });
    execute(INIT_TITLE, new String[] { String.valueOf(StandInPlayer.getCurrentTitle()), "1",
        StandInPlayer.pGetDefaultFontFileName(0) });

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while (null != (line = in.readLine())) {
      String[] words = split(line);
      if (words.length == 0) {
        continue;
      }
      if (words.length == 1 && "quit".equals(words[0])) {
        break;
      }
      int code;
      try {
        code = Integer.parseInt(words[0]);
      } catch (NumberFormatException e) {
        System.out.println("not a command code: " + words[0]);
        continue;
      }
      String[] arguments = new String[words.length - 1];
      System.arraycopy(words, 1, arguments, 0, arguments.length);
      if (SET_SCREEN_RESOLUTION == code) {
        StandInPlayer.changeScreenSize(arguments);
      }
      Integer result = execute(code, arguments);
      if (null != result) {
        System.out.println(result);
      }
    }
    execute(EXIT_ALL, new String[0]);
    System.exit(0);
  }

  /**
   * Runs one command, printing what it throws.
   * 
   * @return the command's result, or null when it threw
   */
  private static Integer execute(int code, String[] args) {
    try {
      return Integer.valueOf(BDJCFacade.executeCommand(code, args));
    } catch (Throwable e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Splits a line at spaces; a double-quoted part, quotes removed, belongs to one word.
   */
  private static String[] split(String line) {
    ArrayList words = new ArrayList();
    StringBuffer word = null;
    boolean quoted = false;
    for (int i = 0; i < line.length(); i++) {
      char c = line.charAt(i);
      if (c == '"') {
        quoted = !quoted;
        if (null == word) {
          word = new StringBuffer();
        }
      } else if (!quoted && Character.isWhitespace(c)) {
        if (null != word) {
          words.add(word.toString());
          word = null;
        }
      } else {
        if (null == word) {
          word = new StringBuffer();
        }
        word.append(c);
      }
    }
    if (null != word) {
      words.add(word.toString());
    }
    return (String[]) words.toArray(new String[words.size()]);
  }

  private Launcher() {
  }
}

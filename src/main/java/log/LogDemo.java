/*
 * Drives LoggerImpl through console scenarios. runAllTests makes a fresh instance and runs normal
 * creation, then output swapping, then the two-thread test. testAcrossDays runs only when called
 * directly. In the two-thread test, two workers each build loggers for tags "0" to "9" and store
 * them in this instance's volatile lists. The calling thread polls those lists and prints, index
 * by index, whether both threads received the same object.
 */
package log;

import java.util.ArrayList;

/**
 * Console demo of LoggerImpl: one instance per tag, the debug switch, swapping the output, and
 * creating the same tags from two threads at once.
 */
public class LogDemo {
    // ----------------------------------------------------------------------------
    // | 字段
    // ----------------------------------------------------------------------------
    public volatile ArrayList<Logger> threadOneLoggers = null;
    /**
     * Both lists are volatile, so the polling loop sees each worker's assignment. Each list stays
     * null until its thread has finished buildLoggers.
     */
    public volatile ArrayList<Logger> threadTwoLoggers = null;

    public LogDemo() {
    }
    // ----------------------------------------------------------------------------
    // | 方法
    // ----------------------------------------------------------------------------

    private ArrayList<Logger> buildLoggers(final int maxCount) {
        final ArrayList<Logger> result = new ArrayList<Logger>();
        // A maxCount of zero or less falls back to 10, so 0 yields tags "0" to "9".
        final int max = (maxCount > 0) ? maxCount : 10;
        for(int i = 0; i < max; ++i) {
            // The tag is just the index. Two threads running this at once therefore ask for the
            // same tags in the same order, which is what testSameTagConcurrency compares.
            Logger log = LoggerImpl.getInstance(String.valueOf(i), true);

            result.add(log);

            log.fileOutput(Thread.currentThread().getName());

            try {
                // With 10 loggers, the 100 ms pause stretches creation to about one second, so the
                // two threads' requests overlap in time.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private String buildAsciiText() {
        final StringBuffer text = new StringBuffer();
        // The loop runs from 0x20 through 0x7a inclusive: 91 characters, from space to 'z'.
        for(char c = 0x20; c <= 0x7a; ++c) {
            text.append(c);
        }

        return text.toString();
    }

    /**
     * Calls each level and output method once with fixed text. The logger built with debug off in
     * testNormalCreation is expected to print nothing from these calls.
     */
    private void exerciseLogger(final Logger log) {

        log.verboseMessage("日志输出。");
        log.noticeMessage("日志输出。");
        log.fatalMessage("日志输出。");

        log.debugMessage("日志输出。");
        log.errorMessage("日志输出。");
        log.warnMessage("日志输出至文件。" + "tag="+log.getName());

        log.fileOutput("日志输出至文件。" + "tag="+log.getName());
        log.printMessage("日志输出至文件。" + "tag="+log.getName());

        log.fileOutputWithTag("日志输出至文件。" + "tag="+log.getName());

        log.consoleOutputWithTag("日志输出至控制台。" + "tag="+log.getName());
        log.consoleOutput("日志输出至控制台。" + "tag="+log.getName());
    }

    /**
     * 执行所有的测试内容
     */
    public void runAllTests() throws InterruptedException {
        // Runs on a new instance, so the volatile lists the workers fill belong to that instance,
        // not to this one.
        final LogDemo test = new LogDemo();

        test.testNormalCreation();

        test.testChangeOutput();

        test.testSameTagConcurrency();
    }

    public void testSameTagConcurrency() throws InterruptedException {
        System.out.println("\r\n多线程创建同一个tag的测试：");

        final Thread thread1 = new Thread(){
            @Override
            public void run() {
                // LogDemo.this makes the worker write into the enclosing instance's field, which
                // the loop below polls.
                threadOneLoggers = createLoggersFor(LogDemo.this, 10);
            };
        };
        thread1.start();

        final Thread thread2 = new Thread(){
            @Override
            public void run() {
                threadTwoLoggers = createLoggersFor(LogDemo.this, 10);
            };
        };
        thread2.start();

        // Checks every 2 seconds and returns only once both workers have assigned their lists.
        // There is no timeout.
        while(true) {
            // Each volatile field is read once into a local, so the null check and the later use
            // see the same list.
            final ArrayList<Logger> one = threadOneLoggers;
            final ArrayList<Logger>two = threadTwoLoggers;
            if (one != null && two != null) {
                // Compares up to the shorter list; both normally hold 10. "相等" is printed when
                // index i gave the same instance in both threads.
                final int min = Math.min(one.size(), two.size());
                for(int i = 0; i < min; ++i) {
                    Logger o = one.get(i);
                    Logger t = two.get(i);

                    System.out.println(String.valueOf(i) + ((o == t) ? "相等[" : "不相等[")
                            + o.getName() + "," + t.getName() + "]");
                }

                return;
            }

            Thread.sleep(2000);
        }
    }

    public static ArrayList<Logger> createLoggersFor(final LogDemo demo, final int loggerSize){
        return demo.buildLoggers(loggerSize);
    }

    public void testNormalCreation() {
        System.out.println("\r\n正常创建，同名tag的测试：");

        Logger log;
        final StringBuffer text = new StringBuffer();

        final String asciiOne = buildAsciiText();
        // Ten copies of the 91 characters, each followed by "\r\n", give 930 characters in all.
        for(int i = 0; i < 10; ++i) {
            text.append(asciiOne);
            text.append("\r\n");
        }

        System.out.println("创建一个默认的日志对象。正确的话，tag值会是ILog");
        log = LoggerImpl.getInstance(null, true);
        log.fileOutput(text.toString());
        exerciseLogger(log);

        System.out.println("创建一个相同的tag值的两个实例，正确的情况下，结果会是同一个实例。");
        {
            final Logger two = LoggerImpl.getInstance("log2", true);
            final Logger three = LoggerImpl.getInstance("log2", true);
            // Reference equality shows whether the second request for "log2" returned the first
            // instance.
            if (two == three) {
                two.fileOutputWithTag("两个日志对象是相等的。" + "[log2]");
                two.fileOutputWithTag(text.toString());
                three.fileOutput("两个日志对象是相等的。" + "[log3]");
                three.fileOutput(text.toString());
            }
            else {
                two.fileOutputWithTag("两个日志对象必须是相等的，执行到这里表示不符合要求。" + "[log2]");
                three.fileOutputWithTag("两个日志对象必须是相等的，执行到这里表示不符合要求。" + "[log3]");
                System.out.println("错误的执行到这里。");
            }

            exerciseLogger(two);
            exerciseLogger(three);
        }

        System.out.println("创建一个日志实例，设置是否可以DEBUG状态判断输出。不可以DEBUG时，无法输出任何日志信息到任何平台。");
        {
            // Created with debug off, the first exerciseLogger run is expected to print nothing.
            // setDebug(true) then turns the same instance on for the second run.
            final Logger four = LoggerImpl.getInstance("log4", false);
            System.out.println("是否允许DEBUG:" + four.isDebugEnabled());
            System.out.println("不会输出任何信息，因为不可以DEBUG。");
            exerciseLogger(four);

            System.out.println("设置" + four.getName() + "允许日志输出。");
            four.setDebug(true);

            System.out.println(four.getName() + "日志输出。");
            exerciseLogger(four);
        }



        System.out.println("循环创建10个日志，每个日志实例输出10遍ASCII字符。");
        // Tags "10" to "19" stay clear of the "0" to "9" that testSameTagConcurrency requests
        // later in runAllTests.
        for(int i = 10; i < 20; ++i) {
            log = LoggerImpl.getInstance(String.valueOf(i), true);
            log.printMessage(text.toString());
        }
    }

    /**
     * 每30秒输出一次，共10次
     * @throws InterruptedException
     */
    public void testAcrossDays() throws InterruptedException {
        System.out.println("\r\n跨天的测试：");

        final Logger next = LoggerImpl.getInstance("NextDay", true);
        // Prints 10 times with nine 30-second sleeps in between, about four and a half minutes in
        // total.
        int i = 0;
        while (true) {
            next.printMessage(buildAsciiText());
            if (++i >= 10) {
                return;
            }

            Thread.sleep(30000);
        }
    }

    /**
     *
     * 测试改变Output接口对象。
     */
    public void testChangeOutput() {
        System.out.println("\r\n测试改变Output接口对象测试：");

        // The same "log5" instance runs exerciseLogger once with the output it already had, then
        // again after setOutput.
        final Logger log = LoggerImpl.getInstance("log5", true);

        System.out.println("改变前：");
        exerciseLogger(log);

        log.setOutput(new StderrLogOutput());

        System.out.println("改变后：");
        exerciseLogger(log);

        System.out.println("重新置成MyOutput：");
        log.setOutput(new StderrLogOutput());
        exerciseLogger(log);
    }

    // ----------------------------------------------------------------------------
    // | 类
    // ----------------------------------------------------------------------------

    /**
     * 测试用的输出管理类
     */
    public static class StderrLogOutput implements LogWriter {

        @Override
        public void writeLog(String tag, String msg, Throwable tr, char level) {
            // With a throwable, only its toString is appended in brackets, not a stack trace. Each
            // line starts with this class name, the tag and the level.
            if (tr != null) {
                System.err.println(StderrLogOutput.class.getName()
                        + "/" + tag
                        + "(" + level + ")"
                        + " " + msg + "["+tr.toString()+"]");
            }
            else {
                System.err.println(StderrLogOutput.class.getName()
                        + "/" + tag
                        + "(" + level + ")"
                        + " " + msg);
            }
        }

        @Override
        public String getLogDir() {
            // Returns a fixed directory whatever the tag.
            return "d:\\log\\myoutput\\";
        }
    }
}

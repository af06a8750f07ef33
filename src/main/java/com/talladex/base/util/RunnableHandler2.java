/*
 * Wraps an Android Handler so that the Handler's queue holds posted Runnables and the message
 * callback only through weak references. A doubly linked list rooted at head, guarded by one
 * shared lock, keeps each posted Runnable strongly reachable until it runs or is removed. Posting
 * wraps the Runnable in a RunnableNode inserted right after head and posts that node's
 * WeakRunnable; when it runs, it first unlinks its node and then runs the task. Removal by
 * Runnable finds the matching node, unlinks it and removes its WeakRunnable from the Handler, and
 * removal by token clears matching nodes before the Handler's own callbacks and messages.
 */
package com.talladex.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

 /*
  1.runnable 执行或移除后从链表中断开，避免内存泄露
  2.双向链表操作由锁保护，支持多线程.
  */
  
  public class RunnableHandler2 {
    /**
     * The same lock is handed to head and to every node, so all list edits from any thread are
     * serialized.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Sentinel with a null runnable that is never unlinked; searches start at head.next, so it is
     * never matched.
     */
    final RunnableNode head = new RunnableNode(lock, null);    
    /**
     * Strong reference that keeps the callback alive as long as this object, since the Handler
     * itself holds it only weakly.
     */
    private final Handler.Callback callback;    
    private final WeakCallbackHandler handler;
  
    /**
     * Static nested class, so the Handler holds no reference to the enclosing RunnableHandler2.
     */
    private static class WeakCallbackHandler extends Handler {                   
      private final WeakReference<Callback> callbackRef;
      
      WeakCallbackHandler() {                         
        this.callbackRef = null;            
      }                    
      WeakCallbackHandler(WeakReference<Callback> callback) {                         
        this.callbackRef = callback;            
      }                    
      WeakCallbackHandler(Looper looper) {                         
        super(looper);                                       
        this.callbackRef = null;            
      }                    
      WeakCallbackHandler(Looper looper, WeakReference<Callback> callback) {                         
        super(looper);                                       
        this.callbackRef = callback;            
      }
               
      @Override                   
      public void handleMessage(@NonNull Message msg) {                                                                  
        // Handlers built without a callback, or whose callback has been collected, drop every
        // message silently.
        if (callbackRef != null) {                                 
          Callback callback = callbackRef.get();                                            
          if (callback != null) {                                                                               
            callback.handleMessage(msg);                                            
          }                    
        }                         
      }              
    }
  
    private WeakRunnable wrap(@NonNull  Runnable r) {
        return wrap(r, null);
    }

    /**
     * Nodes go directly after head, so the list runs newest first.
     */
    private WeakRunnable wrap(@NonNull  Runnable r, @Nullable Object token) {
        Objects.requireNonNull(r, "Runnable can't be null");                      
        RunnableNode node = new RunnableNode(lock, r);                      
        node.token = token;
        head.insertAfter(node);                      
        // The Handler gets weakTask, whose references are weak; the node holds the Runnable
        // strongly and the list holds the node, which keeps the task alive while it is pending.
        return node.weakTask;           
    }
  
    /**
         * A node of a doubly linked list holding a posted runnable;
         * it is unlinked from its prev and next once it runs or is removed.
    */
    static class RunnableNode {
        @Nullable 
        RunnableNode next;  
        @Nullable 
        RunnableNode prev;                       
        @NonNull    
        final Runnable runnable;                     
        @NonNull    
        final WeakRunnable weakTask;                         
        @NonNull    
        Lock lock;      
        @Nullable
        Object token;
        
        public RunnableNode(@NonNull Lock lock, @NonNull  Runnable runnable) {                    
          this.runnable = runnable;                    
          this.lock = lock;                    
          // weakTask points back to both the Runnable and this node weakly, so once the node
          // leaves the list both can be collected even if the Handler still queues the
          // WeakRunnable.
          this.weakTask = new WeakRunnable(
                new WeakReference<>(runnable), 
                new WeakReference<>(this));           
        }                
        /**
         * Splices node in right after this one: head -> A becomes head -> node -> A, with prev
         * links updated to match.
         */
        public void insertAfter(@NonNull RunnableNode node) {                    
          lock.lock();                    
          try {
                        RunnableNode next = this.next;                          
                        if (next != null) {                              
                          next.prev = node;                          
                        }                          
                        node.next = next;                          
                        this.next = node;                          
                        node.prev = this;                         
          } finally {                              
             lock.unlock();                        
          }                
        }                 
        public WeakRunnable remove() {                      
          // The lock is reentrant, which lets findAndRemove and removeAll call remove while they
          // already hold it.
          lock.lock();                      
          try {                              
             RunnableNode prev = this.prev;                              
             if (prev != null) {                                  
               prev.next = this.next;                              
             }                              
             RunnableNode next = this.next;                              
             if (next != null) {                                  
                next.prev = prev;                              
             }                              
             // Clearing both links stops a removed node from keeping its neighbours reachable, and
             // calling remove again on it only clears them again.
             this.prev = null;                              
             this.next = null;                      
          } finally {                              
            lock.unlock();                      
          }                      
          return weakTask;                
        }                            
        @Nullable                   
        public WeakRunnable findAndRemove(Runnable r) {                      
           lock.lock();                      
           try {                              
             RunnableNode node = this.next;                              
             while (node != null) {                                  
               if (node.runnable == r) {                                      
                  return node.remove();                                  
                }                                  
               node = node.next;                               
             }                
           } finally {                              
               lock.unlock();                      
           } 
           return null;
        }           
        public void removeAll(@Nullable Object token) {
           lock.lock();
           try {
             RunnableNode node = this.next;
             while (node != null) {
               // Next is saved before remove, because remove clears node.next.
               RunnableNode next = node.next;
               // A null token unlinks every node; otherwise only nodes posted with that same token
               // object match, so nodes posted without a token are cleared only by a null token.
               if (token == null || node.token == token) {
                  node.remove();
               }
               node = next;
             }
           } finally {
               lock.unlock();
           }
        }
   }
  
    static class WeakRunnable implements Runnable {                     
      private final WeakReference<Runnable> runnableRef;                     
      private final WeakReference<RunnableNode> nodeRef;
           
      WeakRunnable(WeakReference<Runnable> runnable, 
                     WeakReference<RunnableNode> node) {                         
        this.runnableRef = runnable;                         
        this.nodeRef = node;                    
      }
      
      @Override                    
      public void run() {
        // Both referents are read before the node is unlinked.
        Runnable runnable = runnableRef.get();
        RunnableNode node = nodeRef.get();
        // The node leaves the list before the task runs, so a task that posts itself again gets a
        // fresh node and is not removed by this call.
        if (node != null) {
          node.remove();                      
        }
        // If the node was removed and nothing else held the Runnable, it may already be collected
        // and nothing runs.
        if (runnable != null) {
          runnable.run();                      
        }                
      }              
    }
  
    public RunnableHandler2() {                
         callback = null;                
         handler = new WeakCallbackHandler();          
    }               
    public RunnableHandler2(@Nullable Handler.Callback callback) {                    
        this.callback = callback;                    
        this.handler = new WeakCallbackHandler(new WeakReference<>(callback));                 
    }                
    public RunnableHandler2(@NonNull Looper looper) {                    
        callback = null;                    
        handler = new WeakCallbackHandler(looper);                 
    }               
    public RunnableHandler2(@NonNull Looper looper, @NonNull Handler.Callback callback) {                    
        this.callback = callback;                    
        handler = new WeakCallbackHandler(looper, new WeakReference<>(callback));                 
    }
  
    public final Looper getLooper() { return handler.getLooper(); }               
    public final void removeCallbacksWithToken(Runnable r, Object token) {                    
        // A Runnable that already ran, was removed, or was never posted is not found, and the
        // Handler is then left untouched.
        WeakRunnable task = head.findAndRemove(r);                    
        if (task!=null) {                        
              handler.removeCallbacks(task,token);                  
         }                      
     }                
     public final void removeCallbacks(Runnable r) {                    
         WeakRunnable task = head.findAndRemove(r);                    
         if (task!=null) {                        
             handler.removeCallbacks(task);                   
         }                      
     }
    
     /**
      * Each post makes a new node, even if the same Runnable is already pending.
      */
     public final boolean post(@NonNull  Runnable r) { return handler.post(wrap(r));}                 
     public final boolean postAtTime(@NonNull  Runnable r, long uptimeMillis) { return handler.postAtTime(wrap(r), uptimeMillis); }                
     /**
      * The token is stored on the node and given to the Handler, so
      * removeCallbacksAndMessages(token) can clear both.
      */
     public final boolean postAtTimeWithToken(Runnable r, Object token, long uptimeMillis) { return handler.postAtTime(wrap(r, token), token, uptimeMillis); }               
     public final boolean postAtFrontOfQueue(Runnable r) { return handler.postAtFrontOfQueue(wrap(r)); }                
     public final boolean postDelayed(Runnable r, long delayMillis) { return handler.postDelayed(wrap(r), delayMillis); }                
     /**
      * Messages bypass the list and go straight to the wrapped Handler.
      */
     public final boolean sendMessage(Message msg) { return handler.sendMessage(msg); } 
    
     public boolean sendMessageAtTime(Message msg,
         long uptimeMillis) { return handler.sendMessageAtTime(msg, uptimeMillis); }

     /**
      * The list is cleared first, then the Handler; a null token clears every pending node,
      * callback and message.
      */
     public final void removeCallbacksAndMessages(Object token) { head.removeAll(token); handler.removeCallbacksAndMessages(token);}                 
     public final boolean sendEmptyMessage(int id) { return handler.sendEmptyMessage(id); }                
     public final boolean sendEmptyMessageAtTime(int id, long uptimeMillis) { return handler.sendEmptyMessageAtTime(id, uptimeMillis); }                
     public final boolean sendEmptyMessageDelayed(int id, long delayMillis) { return handler.sendEmptyMessageDelayed(id, delayMillis); }                
     public final boolean sendMessageAtFrontOfQueue(Message msg) { return handler.sendMessageAtFrontOfQueue(msg); }                
     public final boolean sendMessageDelayed(Message msg, long delayMillis) { return handler.sendMessageDelayed(msg, delayMillis); }                
     public final boolean hasMessages(int id) { return handler.hasMessages(id); }                
     public final boolean hasMessages(int id, Object token) { return handler.hasMessages(id, token); }
    
     public final void removeMessagesWithToken(int id, Object token) { handler.removeMessages(id, token); }                
     public final void removeMessages(int id) { handler.removeMessages(id); }
    }

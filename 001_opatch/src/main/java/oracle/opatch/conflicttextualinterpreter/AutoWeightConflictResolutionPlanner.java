/*
 * Plans conflict resolution twice when needed: first a normal plan, then, if that plan has
 * conflicted patches and force-conflict is off, a second plan made with the global force flag set.
 * The forced plan is chosen only if every bug of the installed patches survives it. The flag is
 * restored in finally, and the getters read from whichever planner produced the returned plan.
 */
package oracle.opatch.conflicttextualinterpreter;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import oracle.opatch.OPatchEnv;
import oracle.opatch.opatchlogger.OLogger;

/**
 * auto decide where to use -force_conflict in validate parsing
 */
public class AutoWeightConflictResolutionPlanner implements IConflictResolutionPlanner {

  private IConflictMap m_orgMap;
  /**
   * Planner that the getters report on; it is replaced by the forced planner when that planner's
   * plan is chosen.
   */
  private ConflictResolutionPlanner m_result;

  public AutoWeightConflictResolutionPlanner(IConflictMap map) {
    m_orgMap = map;
    m_result = new ConflictResolutionPlanner(map);
  }

  public INPatchPlan plan(IConfiguration cfg) throws OPatchValidationException {
    INPatchPlan plan = m_result.plan(cfg);
    INPatchPlan forcePlan = null;
    // Saved so finally can restore the global flag; any exception in the forced run falls back to
    // the normal plan.
    boolean isForceConflict_bk = OPatchEnv.isForceConflict();
    // This is a separate planner on the original map, so m_result is left alone if the forced plan
    // is rejected.
    ConflictResolutionPlanner forceResult = new ConflictResolutionPlanner(m_orgMap);

    try {
      //run another validate if there is a potential conflict 
      if (!doNeedAutoForce(plan)) return plan;
      OPatchEnv.setForceConflict(true);
      forcePlan = forceResult.plan(cfg);
      if (isBugLost(forcePlan)){
          return plan;
      }else{
      OLogger.debug("There is no bug lost when using -force_conflict, " + 
                    "So we return the force plan which is generated with the option -force_conflict.");
      m_result = forceResult;
      return forcePlan;
      }
    } catch(Exception e) {
      return plan;
    } finally {
      OPatchEnv.setForceConflict(isForceConflict_bk);
    }
  }

  /**
   * 1. not forceConflict true
   * 2. conflict patch>0
   */
  private boolean doNeedAutoForce(INPatchPlan plan) {
    // For example, two conflicted patches with the flag off give true, while zero conflicts or the
    // flag already on give false.
    return plan.getConflictedPatches().size() != 0 && !OPatchEnv.isForceConflict();
  }

  // hot fix or oneoffs will be lost
  private boolean isBugLost(INPatchPlan forcePlan) {
    //if there is conflicts, we should do conflict resolution with bugs overlap
    if (forcePlan.getConflictedPatches().size() == 0){
        // The bugs of the patches to apply, plus those of installed patches not auto-rolled back,
        // must cover every installed bug.
        Collection<IPatch> canGo = forcePlan.getCanAppliedPatches();
        Collection<IPatch> arb = forcePlan.getAutoRollbackPatches();
        Collection<IPatch> orginalOh= m_orgMap.getPoh();
        Set<String> newPohBugs = new HashSet<String>();
        Set<String> oldPohBugs = new HashSet<String>();
        //bugs will be applied
        for (IPatch patch : canGo) {
            Set<String> bugs = getBugs(patch);
            newPohBugs.addAll(bugs);
        }
        //bugs will be applied - bugs will be autoRollback + bugs conflicted rollback
        for (IPatch patch : orginalOh) {
            Set<String> bugs = getBugs(patch);
            if (!arb.contains(patch))
                newPohBugs.addAll(bugs);
            oldPohBugs.addAll(bugs);
        }
        // For example, an auto-rolled-back installed patch with bugs 1 and 2, where the new
        // patches cover only bug 1, loses bug 2, so the result is true.
        return !newPohBugs.containsAll(oldPohBugs);
    }else{
        // Any conflict left in the forced plan counts as a loss, so the normal plan is kept.
        return true;
    }
  }
  
  private Set<String> getBugs(IPatch patch){
      Set<String> bugs = patch.getBugs();
      if (patch.isComposite()){
          for (IPatch subPatch:patch.getSubPatches()){
              bugs.addAll(subPatch.getBugs());
          }
      }
      return bugs;
  }

  public IConflictMap getFinalConflictMap() {
    return m_result.getFinalConflictMap();
  }

  public IConflictMap getOrginalConflictMap() {
    return m_result.getOrginalConflictMap();	
  }
  
  public HashMap getDependentMap(){
      return m_result.getDependentMap();
  }
}
